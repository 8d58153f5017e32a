/*
 * A plain data holder with public mutable fields and no behaviour; each field stays null or 0
 * until assigned.
 */
package app.listeners;

/**
 * One row of the roulette bet history (BetHistoryResponseHandler fills it, RecordAdapter kind 1
 * shows it).
 */
public final class BetHistoryItem {
    public String gameId;
    public String betType;
    public String dateTime;
    public int betAmount;
    public int winAmount;
    public int winningNumber;
    public String status;
}
