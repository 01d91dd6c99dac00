/*
 * Holds samples in a growable byte FIFO, passing audio through a filter chain unchanged: puts
 * append at the end, while receives and flushes take bytes from the front. A private lock guards
 * the array, its fill size and its capacity, so one thread can put while another receives.
 */
package com.raldeza.dubbler.filter;

class BufferSoundFilter extends SoundFilter {
    protected byte[] buffer = null;
    protected int size = 0;
    protected int capacity = 0;
    private Object lock = new Object();

    public BufferSoundFilter() {
        this.buffer = new byte[8192];
        this.capacity = 8192;
    }

    /**
     * Copies out up to channels*count bytes, or all stored bytes if fewer, shifts the rest to the
     * front and returns the number copied. With two channels and a caller count of 1025, receive
     * passes 512, so at most 1024 bytes come back; an empty buffer returns 0, which ends a
     * parent's drain loop.
     */
    private int readBuffered(byte[] samples, int offset, int count) {
        synchronized(this.lock) {
            int retrieved = 0;
            if(this.size > 0) {
                int distance = 0;
                retrieved = this.channels * count;
                distance = this.size > retrieved?retrieved:this.size;
                retrieved = distance;
                System.arraycopy(this.buffer, 0, samples, offset, distance);
                this.size -= distance;
                if(this.size > 0) {
                    // When under half the capacity stays in use, the array shrinks to three
                    // quarters, e.g. 8192 to 6144; the remainder always fits because it is below
                    // half the old size.
                    if(this.size < this.capacity / 2) {
                        // shrink the buffer while moving the remaining bytes to the front
                        this.capacity = (int)((float)this.capacity * 0.75F);
                        byte[] shrunk = new byte[this.capacity];
                        System.arraycopy(this.buffer, distance, shrunk, 0, this.size);
                        this.buffer = shrunk;
                    } else {
                        for(int i = 0; i < this.size; ++i) {
                            this.buffer[i] = this.buffer[i + distance];
                        }
                    }
                }
            }

            return retrieved;
        }
    }

    private void writeBuffered(byte[] samples, int offset, int count) {
        int remaining = this.channels * count;
        // The byte count is clipped to what samples holds after offset.
        if(samples.length - offset <= remaining) {
            remaining = samples.length - offset;
        }

        synchronized(this.lock) {
            if(remaining > 0) {
                // Growth takes 1.5 times the capacity, or 1.5 times the needed total if that is
                // still short. With a capacity of 8192, 8000 bytes stored and 10000 arriving,
                // 12288 is too small, so the capacity becomes 27000.
                if(this.capacity - this.size < remaining) {
                    this.capacity = (int)((float)this.capacity * 1.5F);
                    if(this.capacity < this.size + remaining) {
                        this.capacity = (int)((float)(this.size + remaining) * 1.5F);
                    }

                    byte[] buffer = new byte[this.capacity];
                    System.arraycopy(this.buffer, 0, buffer, 0, this.size);
                    this.buffer = buffer;
                }

                System.arraycopy(samples, offset, this.buffer, this.size, remaining);
                this.size += remaining;
            }

        }
    }

    @Override
    protected void putSamples(byte[] samples, int offset, int count) {
        this.writeBuffered(samples, offset, count);
    }

    @Override
    protected int receiveSamples(byte[] samples, int offset, int count) {
        return this.readBuffered(samples, offset, count);
    }

    @Override
    protected int flushSamples(byte[] samples, int offset, int count) {
        return this.readBuffered(samples, offset, count);
    }
}
