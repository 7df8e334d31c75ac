package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class TransformPipelineTest
{
    /**
     * Appends the bytes of every callback, so output split across several calls is read as one
     * stream.
     */
    private static class Collector implements DataSink
    {
        final ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        final ByteArrayOutputStream decoded = new ByteArrayOutputStream();

        public void onEncoded(byte[] data)
        {
            encoded.writeBytes(data);
        }

        public void onDecoded(byte[] data)
        {
            decoded.writeBytes(data);
        }
    }

    private static byte[] encode(int mode, byte[] data)
    {
        Collector sink = new Collector();
        TransformPipeline pipeline = new TransformPipeline(sink, "encode");
        pipeline.setMode(mode);
        pipeline.setInput(data);
        // The returned bytes are all the onEncoded calls joined once finish has run.
        pipeline.finish(true);
        return sink.encoded.toByteArray();
    }

    /** Decodes the data fed one byte at a time, as it may arrive. */
    private static String decodeByteByByte(int mode, byte[] data)
    {
        Collector sink = new Collector();
        TransformPipeline pipeline = new TransformPipeline(sink, "decode");
        pipeline.setMode(mode);
        for (byte b : data) {
            pipeline.setInput(new byte[] {b});
            // decodeAll runs after each single byte, so the decoder must keep partial input
            // between calls; the text is checked only after all bytes are in.
            pipeline.decodeAll();
        }
        return sink.decoded.toString();
    }

    @Test
    void rawAndDeflateEncodingsDecodeBack()
    {
        byte[] raw = encode(TransformPipeline.MODE_RAW, "hello".getBytes());
        // Raw mode passes the bytes through unchanged.
        assertEquals("hello", new String(raw));
        assertEquals("hello", decodeByteByByte(TransformPipeline.MODE_RAW, raw));
        byte[] deflated = encode(TransformPipeline.MODE_DEFLATE, "hello".getBytes());
        // The exact deflate bytes are pinned, so any change in compression settings shows up here.
        assertEquals("789ccb48cdc9c90700062c0215", HexFormat.of().formatHex(deflated));
        assertEquals("hello", decodeByteByByte(TransformPipeline.MODE_DEFLATE, deflated));
    }

    @Test
    void encryptModeRefusesForWantOfAKey()
    {
        assertThrows(WriteException.class, () -> encode(TransformPipeline.MODE_ENCRYPT, "hello".getBytes()));
        // Decoding is refused as well, already on its first byte.
        assertThrows(WriteException.class, () -> decodeByteByByte(TransformPipeline.MODE_ENCRYPT, new byte[1]));
    }
}
