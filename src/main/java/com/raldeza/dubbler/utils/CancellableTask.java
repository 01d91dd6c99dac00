/*
 * Runnable wrapper that runs its task only while it is not cancelled. The name is stored but plays
 * no part in equality, hashing or toString.
 */
package com.raldeza.dubbler.utils;

/**
 * Wraps a task that runs unless marked cancelled; equality and hash code
 * follow the wrapped runnable.
 */
public final class CancellableTask implements Runnable {
	
	private final Runnable runnable;

    /**
     * Starts false and is read only in run, so the task runs unless this is set before run is
     * reached.
     */
    private boolean cancelled;
    
    private String name;

    public CancellableTask(Runnable r) {
        this(r, null);
    }
    
    public CancellableTask(Runnable r, String name) {
    	this.name = name;
        this.runnable = r;
        this.cancelled = false;
    }

    @Override
    public boolean equals(final Object other) {
        boolean result = true;
        if (this == other) {
            result = true;
        } else if (other == null || getClass() != other.getClass()) {
            result = false;
        } else {
            final CancellableTask that = (CancellableTask) other;
            // Two wrappers are equal when their runnables are equal or both null. This matches
            // hashCode, which gives 0 for a null runnable.
            if (this.runnable != null ? !this.runnable.equals(that.runnable)
                    : that.runnable != null) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return this.runnable != null ? this.runnable.hashCode() : 0;
    }

    @Override
    public void run() {
        if (!this.cancelled) {
            // Requires a non-null runnable; toString has the same requirement.
            this.runnable.run();
        }
    }

    @Override
    public String toString() {
        return this.runnable.toString();
    }
}
