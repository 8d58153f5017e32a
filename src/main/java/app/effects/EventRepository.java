package app.effects;

import com.romainpiel.shimmer.Shimmer;

/** The text shimmer animation of com.romainpiel.shimmer. */
public final class EventRepository extends Shimmer {
}
