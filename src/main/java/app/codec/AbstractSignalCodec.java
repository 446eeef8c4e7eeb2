/*
 * Supplies default Codec behaviour by forwarding: each overridden method hands this instance plus
 * its original arguments to the same-named Codec.DefaultImpls helper. Methods that produce a value
 * return the helper's value, and void methods simply return after the helper does.
 */
package app.codec;

import model.Entry;
import model.Reader;
import stream.StreamSink;
import runtime.IconItem;
import annotations.NonNull;
import protocol.Codec;
import protocol.Payload;

import java.util.List;

/**
 * Subclasses get all of these forwarding methods without writing them. Overriding one replaces
 * only that delegation, and the others still go through Codec.DefaultImpls.
 */
public abstract class AbstractSignalCodec implements Codec {

    @Override
    public void setId(@NonNull StreamSink sink, int id) {
        Codec.DefaultImpls.setId(this, sink, id);
    }

    @Override
    @NonNull
    public byte[] encode(@NonNull StreamSink sink, @NonNull Payload payload, int revision) {
        return Codec.DefaultImpls.encode(this, sink, payload, revision);
    }

    @Override
    public void write(@NonNull StreamSink sink, @NonNull byte[] data) {
        Codec.DefaultImpls.write(this, sink, data);
    }

    @Override
    public int size() {
        // Holds no count of its own: the size reported is whatever the helper computes for this
        // instance.
        return Codec.DefaultImpls.size(this);
    }

    @Override
    public boolean supports(int signal) {
        // No extra check is made on signal here, so any int value reaches the helper unchanged.
        return Codec.DefaultImpls.supports(this, signal);
    }

    @Override
    public void flush(@NonNull StreamSink sink, int signal) {
        Codec.DefaultImpls.flush(this, sink, signal);
    }

    @Override
    @NonNull
    public byte[] build(@NonNull Reader reader, @NonNull List<? extends Entry> pairs) {
        return Codec.DefaultImpls.build(this, reader, pairs);
    }

    @Override
    public void apply(@NonNull StreamSink sink, @NonNull IconItem<String, String> override) {
        Codec.DefaultImpls.apply(this, sink, override);
    }

    @Override
    public void reset(@NonNull StreamSink sink, int revision) {
        Codec.DefaultImpls.reset(this, sink, revision);
    }

    @Override
    public void label(@NonNull StreamSink sink, @NonNull String value) {
        Codec.DefaultImpls.label(this, sink, value);
    }
}
