/*
 * Handles the Retrofit reply that loads the market list and rates for DisawarActivity. Every reply
 * or failure first stops the pull-to-refresh spinner, then returns early if the activity is
 * finishing or destroyed. A 505 code clears stored preferences and sends the user to sign-in. A
 * success status stores the chart URL, rates and games in DisawarActivity's static fields, fills
 * up to three rate labels, and rebuilds the list, filtered by the current search query or in full.
 * Unsuccessful HTTP replies and empty bodies show an error toast.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.DisawarActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.responseclass.DataDesawarList;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DisawarListCallback implements Callback {

    /**
     * disawarActivity supplies the refresh view, search view and navigation. context supplies the
     * lifecycle checks, strings, toasts and the sign-in intent.
     */
    public final DisawarActivity disawarActivity;
    public final DisawarActivity context;

    public DisawarListCallback(DisawarActivity activity, DisawarActivity context) {
        this.disawarActivity = activity;
        this.context = context;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Stopped before the lifecycle check, so the spinner stops even when the rest of the reply
        // is ignored.
        if (disawarActivity.swipeRefresh != null) {
            disawarActivity.swipeRefresh.setRefreshing(false);
        }

        if (context.isFinishing() || context.isDestroyed()) return;

        Toast.makeText(context, context.getString(R.string.apiError), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (disawarActivity.swipeRefresh != null) {
            disawarActivity.swipeRefresh.setRefreshing(false);
        }

        if (context.isFinishing() || context.isDestroyed()) return;

        // The Callback is raw, so the body is cast by hand. A body of another type would throw
        // ClassCastException here.
        if (response.isSuccessful() && response.body() != null) {
            DataDesawarList body = (DataDesawarList) response.body();

            // Null code or status become empty strings, which match neither 505 nor success.
            String code = (body.getCode() != null) ? body.getCode() : "";

            String status = (body.getStatus() != null) ? (body.getStatus()) : "";

            // Session expired: sign in again
            if ("505".equalsIgnoreCase(code)) {
                // Preferences are cleared before moving to sign-in. finish() then removes this
                // screen so that back does not return to it.
                util.AppPreferences.clear(context);
                Toast.makeText(context, body.getMessage(), Toast.LENGTH_SHORT).show();
                disawarActivity.startActivity(new Intent(context, SignInActivity.class));
                disawarActivity.finish();
                return;
            }

            // Any other status with a non-505 code leaves the lists and labels as they were and
            // shows nothing.
            if ("success".equalsIgnoreCase(status)) {
                if (body.getData() != null) {

                    DataDesawarList.Data data = body.getData();
                    // These are static fields shared across DisawarActivity instances, so each
                    // reply replaces whatever the previous one stored.
                    DisawarActivity.chartUrl = (data.getGali_disawar_chart() != null)
                            ? data.getGali_disawar_chart() : "";

                    DisawarActivity.ratesList = (data.getGalidesawarRates() != null)
                            ? data.getGalidesawarRates() : new ArrayList<>();

                    // The first three rates fill the three rate labels
                    for (int i = 0; i < DisawarActivity.ratesList.size(); i++) {
                        DataDesawarList.Data.GalidesawarRates rate =
                                (DataDesawarList.Data.GalidesawarRates) DisawarActivity.ratesList.get(i);

                        // A null rate is skipped but still uses up its index, so a null first
                        // entry leaves the first label unchanged. Rates past the third are kept
                        // only in ratesList.
                        if (rate != null) {
                            String rateText = rate.getCost_amount() + "-"
                                            + rate.getEarning_amount();

                            if (i == 0 && DisawarActivity.firstRateText != null) {
                                DisawarActivity.firstRateText.setText(rateText);
                            }

                            if (i == 1 && DisawarActivity.secondRateText != null) {
                                DisawarActivity.secondRateText.setText(rateText);
                            }

                            if (i == 2 && DisawarActivity.thirdRateText != null) {
                                DisawarActivity.thirdRateText.setText(rateText);
                            }
                        }
                    }

                    DisawarActivity.allGames = (data.getGaliDesawarGame() != null)
                            ? data.getGaliDesawarGame() : new ArrayList<>();

                    // A query of only spaces counts as no search, so the full list is shown.
                    boolean searchDefined = (disawarActivity.searchView != null
                            && disawarActivity.searchView.getQuery() != null)
                            && !disawarActivity.searchView.getQuery().toString().trim().isEmpty();

                    String searchStr;
                    if (searchDefined) {
                        // The untrimmed query is passed on, so the filter receives the text
                        // exactly as typed.
                        searchStr = disawarActivity.searchView.getQuery().toString();
                    } else {
                        searchStr = "";
                    }

                    if (searchDefined) {
                        DisawarActivity.filterGames(disawarActivity, searchStr, context);
                    } else {
                        DisawarActivity.populateList(context, DisawarActivity.allGames);
                    }
                }
            }
            // This return also skips the invalid-response toast for well-formed replies whose
            // status is not success.
            return;
        }

        // Reached for HTTP error codes and for a null body.
        Toast.makeText(context, context.getString(R.string.invalidResponse), Toast.LENGTH_SHORT).show();
    }
}
