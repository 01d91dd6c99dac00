/*
 * Base for a chain of filters in which each one may wrap a nested filter. put goes only to the
 * innermost filter. receive and finish first pull everything from the nested filter into this
 * filter's putSamples, then take output from this filter, so audio flows from the inside out.
 * Settings cascade down the chain, and once finish has run, put and receive throw until release.
 */
package com.raldeza.dubbler.filter;

public abstract class SoundFilter {
    protected SoundFilter nested = null;
    protected int sampleRate = 22050;
    protected int channels = 1;
    protected long offset = 0L;
    private boolean finished = false;

    public SoundFilter() {
    }

    public void prepare() {
        if(this.nested != null) {
            this.nested.prepare();
        }

    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        if(this.nested != null) {
            this.nested.setSampleRate(sampleRate);
        }

    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    protected abstract void putSamples(byte[] samples, int offset, int count);

    protected abstract int receiveSamples(byte[] samples, int offset, int count);

    protected abstract int flushSamples(byte[] samples, int offset, int count);

    /**
     * Recurses into the nested filter and detaches it, then clears finished so this filter accepts
     * puts again.
     */
    public void release() {
        if(this.nested != null) {
            this.nested.release();
            this.nested = null;
        }

        this.finished = false;
    }

    public void setChannels(int channels) {
        this.channels = channels;
        if(this.nested != null) {
            this.nested.setChannels(channels);
        }

    }

    /**
     * Subclass hooks receive count divided by channels: a 4096-byte put on a two-channel filter
     * reaches putSamples as 2048.
     */
    public void put(byte[] samples, int offset, int count) {
        if(this.finished) {
            throw new IllegalStateException("Putting Sample Process Finished.");
        } else {
            if(this.nested != null) {
                this.nested.put(samples, offset, count);
            } else {
                this.putSamples(samples, offset, count / this.channels);
            }

        }
    }

    public int receive(byte[] samples, int offset, int count) {
        if(this.finished) {
            throw new IllegalStateException("Putting Sample Process Finished.");
        } else {
            // samples doubles as scratch space: each nested result is copied into this filter
            // before the final receiveSamples writes over it.
            if(this.nested != null) {
                // feed everything the nested filter produces into this one
                for(int receivedCount = 0; (receivedCount = this.nested.receive(samples, offset, count)) > 0; this.putSamples(samples, offset, receivedCount / this.channels)) {
                    ;
                }
            }

            return this.receiveSamples(samples, offset, count / this.channels);
        }
    }

    public int finish(byte[] samples, int offset, int count) {
        this.finished = true;
        // Every nested filter is marked finished as well, so the whole chain rejects later puts
        // and receives.
        if(this.nested != null) {
            for(int flushedCount = 0; (flushedCount = this.nested.finish(samples, offset, count)) > 0; this.putSamples(samples, offset, flushedCount / this.channels)) {
                ;
            }
        }

        return this.flushSamples(samples, offset, count / this.channels);
    }

    @Override
    public String toString() {
        return "SoundFilter [mNestedSoundFilter=" + this.nested + ", mSampleRate=" + this.sampleRate + ", mChannels=" + this.channels + ", mOffset=" + this.offset + ", mPutDataFinished=" + this.finished + "]";
    }

}
