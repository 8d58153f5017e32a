package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WalletHistoryAdapter;

import util.AppPreferences;
import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataWalletHistory;

import java.util.ArrayList;

/**
 * Page 1 of the dashboard ("Wallet"): balance, minimum withdrawal and the wallet statement that
 * DashboardWalletHistoryCallback fills. The labels are static so that the dashboard's callbacks can reach
 * them; they stay null until the page has been created.
 */
public class WithdrawFragment extends Fragment {

    public static TextView balanceText;
    public static TextView minWithdrawText;
    public static ImageView bannerImage;

    public final ArrayList<DataWalletHistory.Data.Statement> historyItems = new ArrayList<>();
    public WalletHistoryAdapter historyAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw, container, false);
        balanceText = view.findViewById(R.id.walletBalanceText);
        minWithdrawText = view.findViewById(R.id.minWithdrawText);
        bannerImage = view.findViewById(R.id.bannerImage);

        RecyclerView historyList = view.findViewById(R.id.historyRecyclerView);
        historyList.setLayoutManager(new LinearLayoutManager(requireContext()));
        historyAdapter = new WalletHistoryAdapter(historyItems);
        historyList.setAdapter(historyAdapter);
        bannerImage.setVisibility(historyItems.isEmpty() ? View.VISIBLE : View.GONE);

        showBalance();
        return view;
    }

    /**
     * Shows the stored balance and minimum withdrawal again. Does nothing until the page has its
     * views.
     */
    public static void showBalance() {
        if (balanceText == null) return;
        Context context = balanceText.getContext();
        String balance = AppPreferences.getPoints(context);
        balanceText.setText(balance != null && !balance.isEmpty() ? balance : "0");
        String minWithdraw = AppPreferences.getPrefs(context).getString("minextractcoins", null);
        if (minWithdrawText != null && minWithdraw != null) {
            minWithdrawText.setText("Minimum withdrawal points are - " + minWithdraw);
        }
    }
}
