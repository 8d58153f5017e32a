/*
 * Holds one bet row: side, amount and time are fixed when it is built, and status is the only
 * field that can be reassigned afterwards.
 */
package app.listeners;

public final class BetEntry {
    public final String side;
    public final int amount;
    public final String time;
    public String status;

    public BetEntry(int amount, String side, String time, String status) {
        this.side = side;
        this.amount = amount;
        this.time = time;
        this.status = status;
    }
}
