// Stand-in for the Paper server API: the base of every event; only Cancellable ones are cancelled.
package org.bukkit.event;

public abstract class Event {

    public enum Result { DENY, DEFAULT }

    private boolean cancelled;

    public boolean isCancelled()               { return cancelled; }
    public void setCancelled(boolean cancel)   { this.cancelled = cancel; }
}
