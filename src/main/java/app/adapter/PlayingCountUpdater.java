/*
 * Writes a random "N PLAYING" label, with N from 2000 to 20000, to the holder once a second while
 * its betting stays open.
 */
package app.adapter;

public final class PlayingCountUpdater implements Runnable {
    public final
    GameListViewHolder holder;

    public PlayingCountUpdater(GameListViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Checked on every run, so clearing bettingOpen ends the loop at the next tick.
        if (!this.holder.bettingOpen) return;

        int count = 2000 + holder.adapter.random.nextInt(18001);
        if (holder.playingText != null) {
            holder.playingText.setText(count + " PLAYING");
        }

        holder.handler.postDelayed(this, 1000);
    }
}
