package app.registration;

import app.backend.TransportBackend;
import app.factories.BackendFactory;
import app.scheduling.EventScheduler;
import app.store.EventStore2;
import app.transport.ContextHolder;
import app.transport.EventContext;
import app.transport.EventFilter;
import app.transport.LogEvent;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.emoji2.text.f_2;
import androidx.emoji2.text.h_2;
import androidx.emoji2.text.k_2;
import androidx.emoji2.text.o_2;

import app.handlers.HowToLearnCallback;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.quasatix.matka.activityclass.RegistrationActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.onesignal.core.activities.PermissionsActivity;
import com.onesignal.core.internal.application.impl.a_2;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runnable whose work is selected by {@code kind}; the other fields hold that work's arguments.
 */
public final class RegistrationTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    public RegistrationTask(TransportRuntime runtime, LogEvent eventInternal, EventFilter callback, EventContext extras) {
        this.kind = 0;
        this.target = runtime;
        this.payload = eventInternal;
        this.extra = extras;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LogEvent eventInternal = (LogEvent) this.payload;
                String transportName = eventInternal.transportName;
                EventContext context = (EventContext) this.extra;
                TransportRuntime runtime = (TransportRuntime) this.target;
                Logger logger = TransportRuntime.LOGGER;
                try {
                    TransportBackend backend = runtime.backends.get(transportName);
                    if (backend == null) {
                        String message = "Transport backend '" + transportName + "' is not registered";
                        logger.warning(message);
                        // The exception is created but not reported anywhere.
                        new IllegalArgumentException(message);
                    } else {
                        BackendFactory factory = (BackendFactory) backend;
                        EventContext extras = factory.decorate(context);
                        EventScheduler scheduler = runtime.scheduler;
                        RowMapper job = new RowMapper(runtime, eventInternal, extras, 0);
                        EventStore2 sqLiteEventStore = (EventStore2) scheduler;
                        sqLiteEventStore.runExclusive(job);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                return;
            case 1:
                ((RegistrationActivity) this.target).progressView.setVisibility(8);
                if (((String) this.payload).equalsIgnoreCase("success")) {
                    try {
                        JSONObject data = (JSONObject) this.extra;
                        String whatsappNumber = data.getString("whatsapp_no");
                        ((RegistrationActivity) this.target).openWhatsApp(whatsappNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText((RegistrationActivity) this.target, "WhatsApp number not found", Toast.LENGTH_SHORT).show();
                }
                return;
            case 2:
                SignInActivity signInActivity = (SignInActivity) this.target;
                View footer = signInActivity.progressView;
                if (footer != null) {
                    footer.setVisibility(8);
                }
                if (((String) this.payload).equalsIgnoreCase("success")) {
                    JSONObject info = (JSONObject) this.extra;
                    String rawNumber = info.optString("whatsapp_no", "");
                    if (rawNumber == null || rawNumber.isEmpty()) {
                        Toast.makeText((SignInActivity) this.target, "Invalid number", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!rawNumber.startsWith("91")) {
                            rawNumber = "91".concat(rawNumber);
                        }
                        String universalLink = "https://wa.me/" + rawNumber + "?text=" + Uri.encode("Hello Sir, I need some help regarding my account.");
                        Intent appLink = new Intent(Intent.ACTION_VIEW);
                        appLink.setData(Uri.parse(universalLink));
                        appLink.setPackage("com.whatsapp");
                        try {
                            ((SignInActivity) this.target).startActivity(appLink);
                        } catch (Exception e) {
                            Toast.makeText((SignInActivity) this.target, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText((SignInActivity) this.target, "WhatsApp number not found", Toast.LENGTH_SHORT).show();
                }
                return;
            case 3:
                PermissionsActivity.a((PermissionsActivity) this.target, (String[]) this.payload, (int[]) this.extra);
                return;
            case 4:
                ContextHolder contextHolder = (ContextHolder) this.target;
                d_2 callback = (d_2) this.payload;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;
                try {
                    f_2 fontProvider = c_2.g(contextHolder.context);
                    if (fontProvider != null) {
                        o_2 initializer = (o_2) fontProvider.b;
                        synchronized (initializer.d) {
                            initializer.f = executor;
                        }
                        h_2 initializer2 = (h_2) fontProvider.b;
                        k_2 callback2 = new k_2(callback, executor);
                        initializer2.a(callback2);
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable throwable) {
                    callback.G(throwable);
                    executor.shutdown();
                    return;
                }
            case 5:
                a_2.a((a_2) this.target, (Runnable) this.payload, (a_2) this.extra);
                return;
            case 6:
                retrofit2.h_2 impl = (retrofit2.h_2) ((HowToLearnCallback) this.target).call;
                boolean isCanceled = impl.b.isCanceled();
                Callback resultCallback = (Callback) this.payload;
                if (isCanceled) {
                    resultCallback.onFailure(impl, new IOException("Canceled"));
                } else {
                    resultCallback.onResponse(impl, (Response) this.extra);
                }
                return;
            default:
                retrofit2.h_2 impl2 = (retrofit2.h_2) ((HowToLearnCallback) this.target).call;
                ((Callback) this.payload).onFailure(impl2, (Throwable) this.extra);
        }
    }

    public RegistrationTask(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }
}
