package app.registration;

import app.inject.Factory;

import app.transport.ContextHolder;
import app.transport.LogEventBuilder;

import app.backend.RequestProvider;
import app.eventlog.tasks.ConfigProvider;
import app.network.ApiClient;
import app.scheduling.EventScheduler;
import app.store.EventStore;

import app.listeners.DialogButtonListener;
import app.listeners.ProfileFetchCallback;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.widget.Toast;

import com.bumptech.glide.c_2;
import com.google.android.material.button.MaterialButton;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.RegistrationActivity;
import com.quasatix.matka.responseclass.DataMain;

import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SignUpCallback implements Factory, Callback {

    public final int kind;
    public final Object provider;
    public final Object userName;
    public final Object phoneNumber;
    public final Object password;
    public final Object activity;

    public SignUpCallback(javax.inject.Provider provider, javax.inject.Provider provider2, LogEventBuilder routedFactory, javax.inject.Provider provider3, javax.inject.Provider provider4) {
        this.kind = 0;
        this.provider = provider;
        this.userName = provider2;
        this.activity = routedFactory;
        this.phoneNumber = provider3;
        this.password = provider4;
    }

    @Override
    public Object get() {
        Executor executor = (Executor) ((javax.inject.Provider) this.provider).get();
        RequestProvider requestProvider = (RequestProvider) ((javax.inject.Provider) this.userName).get();
        ConfigProvider provider = (ConfigProvider) ((LogEventBuilder) this.activity).get();
        EventStore sqliteEventStore = (EventStore) ((javax.inject.Provider) this.phoneNumber).get();
        EventScheduler eventScheduler = (EventScheduler) ((javax.inject.Provider) this.password).get();
        return new TransportRuntime(executor, requestProvider, provider, sqliteEventStore, eventScheduler);
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        Toast.makeText(((RegistrationActivity) this.activity).getApplicationContext(), ((RegistrationActivity) this.activity).getString(R.string.network_err), Toast.LENGTH_LONG).show();
        PrintStream printStream = System.out;
        StringBuilder sb = new StringBuilder("getSignUp OnFailure ");
        String message = throwable.getMessage();
        sb.append(message);
        printStream.println(sb.toString());
        ((RegistrationActivity) this.activity).progressView.setVisibility(8);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            if (((DataMain) response.body()).getStatus().equals("success")) {
                Call appInfo = ApiClient.getApi().getAppInfo("");
                ProfileFetchCallback callback = new ProfileFetchCallback((RegistrationActivity) this.activity, (RegistrationActivity) this.provider);
                appInfo.enqueue(callback);
                String username = (String) this.userName;
                c_2.X((RegistrationActivity) this.activity, "userName", username);
                String phone = (String) this.phoneNumber;
                c_2.X((RegistrationActivity) this.activity, "phoneNumber", phone);
                android.content.SharedPreferences.Editor editor = ((RegistrationActivity) this.activity).getSharedPreferences("BioPrefs", 0).edit();
                android.content.SharedPreferences.Editor editor2 = editor.putString("saved_phone", phone);
                String pass = (String) this.password;
                android.content.SharedPreferences.Editor editor3 = editor2.putString("saved_pass", pass);
                editor3.apply();
                ContextHolder contextHolder = new ContextHolder((Context) this.activity, 2);
                LogEventBuilder router = new LogEventBuilder(contextHolder);
                boolean isBiometricAvailable = router.checkStatus() != 0;
                if (isBiometricAvailable) {
                    ((RegistrationActivity) this.activity).completeSignUp(phone, pass);
                } else {
                    Dialog myDialog = new Dialog((RegistrationActivity) this.activity);
                    myDialog.requestWindowFeature(1);
                    myDialog.setContentView(R.layout.custom_account_success_dialog);
                    myDialog.setCancelable(false);
                    myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    MaterialButton btnYes = myDialog.findViewById(R.id.btnYes);
                    MaterialButton btnNo = myDialog.findViewById(R.id.btnNo);
                    DialogButtonListener yesListener = new DialogButtonListener((RegistrationActivity) this.activity, myDialog, phone, pass, 0);
                    btnYes.setOnClickListener(yesListener);
                    DialogButtonListener noListener = new DialogButtonListener((RegistrationActivity) this.activity, myDialog, phone, pass, 1);
                    btnNo.setOnClickListener(noListener);
                    myDialog.show();
                }
            } else {
                Toast.makeText((RegistrationActivity) this.activity, ((DataMain) response.body()).getMessage(), Toast.LENGTH_SHORT).show();
                ((RegistrationActivity) this.activity).progressView.setVisibility(8);
            }
        } else {
            Toast.makeText((RegistrationActivity) this.activity, ((RegistrationActivity) this.activity).getString(R.string.network_err2), Toast.LENGTH_SHORT).show();
            ((RegistrationActivity) this.activity).progressView.setVisibility(8);
        }
    }

    @Override
    public String toString() {
        int i = this.kind;
        switch (i) {
            case 2:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("FontRequest {");
                stringBuilder.append("mProviderAuthority: " + ((String) this.provider));
                stringBuilder.append(", mProviderPackage: " + ((String) this.userName));
                stringBuilder.append(", mQuery: " + ((String) this.phoneNumber));
                stringBuilder.append(", mCertificates:");
                int i2 = 0;
                while (i2 < ((List) this.password).size()) {
                    stringBuilder.append(" [");
                    List certificates = (List) ((List) this.password).get(i2);
                    int i3 = 0;
                    while (i3 < certificates.size()) {
                        stringBuilder.append(" \"");
                        stringBuilder.append(Base64.encodeToString((byte[]) certificates.get(i3), 0));
                        stringBuilder.append("\"");
                        i3 = i3 + 1;
                    }
                    stringBuilder.append(" ]");
                    i2 += 1;
                }
                stringBuilder.append("}");
                stringBuilder.append("mCertificatesArray: 0");
                return stringBuilder.toString();
            default:
                return super.toString();
        }
    }

    public SignUpCallback(String providerAuthority, String providerPackage, String query, List certificates) {
        this.kind = 2;
        if (providerAuthority != null) {
            this.provider = providerAuthority;
            if (providerPackage != null) {
                this.userName = providerPackage;
                this.phoneNumber = query;
                if (certificates != null) {
                    this.password = certificates;
                    this.activity = new StringBuilder(providerAuthority).append("-").append(providerPackage).append("-").append(query).toString();
                } else {
                    throw new NullPointerException();
                }
            } else {
                throw new NullPointerException();
            }
        } else {
            throw new NullPointerException();
        }
    }

    public SignUpCallback(RegistrationActivity activity, RegistrationActivity registrationActivity, String userName, String phoneNumber, String password) {
        this.kind = 1;
        this.activity = activity;
        this.provider = registrationActivity;
        this.userName = userName;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }
}
