package app.listeners;

public final class BetEntry {
    public final String title;
    public final int position;
    public final String subtitle;
    public String detail;

    public BetEntry(int position, String title, String subtitle, String detail) {
        this.title = title;
        this.position = position;
        this.subtitle = subtitle;
        this.detail = detail;
    }
}
