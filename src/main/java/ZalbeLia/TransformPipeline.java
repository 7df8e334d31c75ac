/*
 * Runs byte buffers through an encoder or decoder chosen by mode (raw, deflate or cipher) and
 * passes the results to a DataSink through onEncoded or onDecoded. Callers place a buffer with
 * setInput and then call finish to encode it or decodeAll to decode it, and each of these consumes
 * the pending buffer. The encoder, output buffer, decoder and block filter are created on first
 * use and kept between calls, so a stream can be fed in pieces. mode is read only when they are
 * built, so it should be set before the first call. digestEncoding and digestDecoding run the same
 * steps and feed each emitted chunk into a digest that getDigest returns.
 */
package ZalbeLia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TransformPipeline extends TransformBase
{
	static public int MODE_RAW=0;
	static public int MODE_DEFLATE=1;
	static public int MODE_ENCRYPT=2;
	public int mode=MODE_RAW;
	private byte[]pendingInput=null;
	private String label="";
	private DataSink listener=null;
	private ByteArrayOutputStream outputBuffer=null;
	private OutputStream encoderStream=null;
	private PipeBuffer decodeBuffer=null;
	private DecoderStream decoderStream=null;
	private boolean capturing=false;
	private DigestAccumulator digest=new DigestAccumulator();
	private BlockFilter filter;
	private int blockSize=4;
	private boolean verifyChecksum=false;
	/**
	 * Only a source that is a DataSink receives output; with any other source the results are
	 * visible only through the digest.
	 */
	public TransformPipeline(Object source,Object label)
	{
		super(label);
		if (source instanceof DataSink)
		{
			this.listener=(DataSink)source;
		}
	}
	public void setMode(int mode) 
	{
		this.mode=mode;
	}
	/**
	 * A mode other than the three constants yields a null decoder.
	 */
	private DecoderStream createDecoder(InputStream source) 
	{
		DecoderStream decoder=null;
		try
		{
			if (mode==MODE_ENCRYPT) 
			{
				decoder=new CipherDecoderStream(source);
			}
			else if (mode==MODE_DEFLATE) 
			{
				decoder=new InflaterStream(source,false);
				((InflaterStream)decoder).setStreaming(true);

			}
			else if (mode==MODE_RAW) 
			{
				decoder=new DecoderStream(source);
			}
			if (decoder!=null) 
			{
				decoder.setVerifyChecksum(verifyChecksum);
			}
		}
		catch(IOException ie)
		{
			throw new WriteException(ie);
		}
		return decoder;
	}
	private OutputStream createEncoder(OutputStream sink) 
	{
		EncoderStream encoder=null;
		if (mode==MODE_ENCRYPT) 
		{
			encoder=new CipherEncoderStream(sink);
		}
		else if (mode==MODE_DEFLATE) 
		{
			encoder=new DeflaterStream(sink);
		}
		else if (mode==MODE_RAW) 
		{
			encoder=new EncoderStream(sink);
		}
		// The checksum flag and the fixed block size of 4 are applied only when mode matched one
		// of the three constants.
		if (encoder!=null) 
		{
			encoder.setVerifyChecksum(verifyChecksum);
			encoder.setBlockSize(blockSize);
		}
		return encoder;
	}
	public void finish(boolean closeOutput) throws WriteException 
	{
		try
		{
			// The first call builds the encoder over an in-memory buffer; later calls reuse it
			// until a closing call drops it.
			if (this.encoderStream==null) 
			{
				if (this.outputBuffer==null) 
				{
					this.outputBuffer=new ByteArrayOutputStream();
				}
				this.encoderStream=this.createEncoder(this.outputBuffer);
			}
			if (this.pendingInput!=null&&this.pendingInput.length>0) 
			{
				this.encoderStream.write(this.pendingInput,0,this.pendingInput.length);
				this.pendingInput=null;
			}
			// Flushing and closing happen before the buffer is read, so anything the encoder
			// writes at that point is part of this emission.
			if (closeOutput) 
			{
				this.encoderStream.flush();
				this.encoderStream.close();
				this.encoderStream=null;
			}
			// Without closing, only what the encoder has already written to the buffer is emitted,
			// and the reset makes the next call emit only newer bytes.
			this.emitOutput(this.outputBuffer.toByteArray());
			if (closeOutput) 
			{
				// After a close both the encoder and the buffer are dropped, so the next finish
				// starts a new stream.
				this.outputBuffer=null;
			}
			else 
			{
				this.outputBuffer.reset();
			}
		}
		catch(IOException ie)
		{
			throw new WriteException(ie);
		}
	}
	public void decodeAll() throws WriteException 
	{
		try
		{
			if (this.decodeBuffer==null) 
			{
				this.decodeBuffer=new PipeBuffer();
			}
			// The filter type is fixed by mode at first use. Cipher and deflate each have their
			// own filter, and any other mode uses the plain BlockFilter.
			if (this.filter==null)
			{
				if (MODE_ENCRYPT==mode) 
				{
					this.filter=new CipherBlockFilter();
				}
				else if (MODE_DEFLATE==mode) 
				{
					this.filter=new DeflateBlockFilter();
				}
				else 
				{
					this.filter=new BlockFilter();
				}
			}
			// the header has to be read completely before the rest of the input is buffered
			if (!this.filter.isHeaderDone()) 
			{
				// readHeader returns how many bytes it consumed. If the header is still incomplete
				// the input is discarded; otherwise the bytes from that offset on go to the
				// buffer.
				int filtered=this.filter.readHeader(this.pendingInput,0,this.pendingInput.length);
				if (!this.filter.isHeaderDone()) 
				{
					this.pendingInput=null;
					return;
				}
				this.decodeBuffer.appendRange(this.pendingInput,filtered,this.pendingInput.length);
				this.pendingInput=null;
			}
			// Once the header is done, later inputs are appended whole.
			if (this.pendingInput!=null&&this.pendingInput.length>0) 
			{
				this.decodeBuffer.append(this.pendingInput);
				this.pendingInput=null;
			}
			if (this.decoderStream==null) 
			{
				// The decoder is built once over the shared buffer, so later calls continue the
				// same stream from where the last one stopped.
				this.decoderStream=this.createDecoder(this.decodeBuffer);
				this.decoderStream.setNonBlocking(true);
				this.decoderStream.setLenient(true);
			}
			// Output is drained in chunks of up to 1 MiB for as long as the decoder reports
			// available bytes, and each chunk is emitted before the buffer is compacted.
			byte[]output=new byte[1024*1024];
			while(this.decoderStream.available()>0) 
			{
				int bytesRead=this.decoderStream.read(output,0,output.length);
				if (bytesRead<=0) 
				{
					break;
				}
				this.emitRange(output,0,bytesRead);
			}
			this.decodeBuffer.compact();
		}
		catch(IOException ie)
		{
			throw new WriteException(ie);
		}
	}
	public void setInput(byte[]data) 
	{
		this.pendingInput=data;
	}
	private void emitOutput(byte[]data) 
	{
		// Null or empty output is neither digested nor passed to the listener.
		if (data==null||data.length<=0) 
		{
			return ;
		}
		if (this.capturing) 
		{
			this.digest.update(data);
		}
		if (this.listener!=null) 
		{
			this.listener.onEncoded(data);
		}
	}
	private void emitRange(byte[]data,int start,int length) 
	{
		if (data==null||data.length<=0||length<=0) 
		{
			return ;
		}
		// A separate copy is passed on because decodeAll reuses its scratch array for every chunk
		// in the loop.
		byte[]output=new byte[length];
		System.arraycopy(data,start,output,0,length);
		if (this.capturing) 
		{
			this.digest.update(output);
		}
		if (this.listener!=null) 
		{
			this.listener.onDecoded(output);
		}
	}
	public byte[]getDigest() 
	{
		return this.digest.digest();
	}
	public void digestEncoding() 
	{
		try
		{
			// capturing is cleared in finally, so a failing finish never leaves digesting on;
			// reset discards any earlier digest state.
			this.capturing=true;
			this.digest.reset();
			this.finish(true);
		}
		finally 
		{
			this.capturing=false;
		}
	}
	public void digestDecoding() 
	{
		try
		{
			// The digest covers only the chunks emitted by this single decodeAll call, because it
			// is reset just before.
			this.capturing=true;
			this.digest.reset();
			this.decodeAll();
		}
		finally 
		{
			this.capturing=false;
		}
	}
}
