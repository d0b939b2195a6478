/*
 * Wraps a native byte pipe: write() pushes PCM bytes in, and readData() copies fixed PIPE_SIZE
 * chunks into the buffer given at construction or through setBuffer(). release() frees the native
 * handle.
 */
package com.quavatro.meelivevideo;

public class Pipe {
	private byte[] voiceBuffer = null;
	private long native_pipe = 0;
	private int bufferOff = 0;
	public static int PIPE_SIZE = 4096;
	 
	public static native long nativePipeOpen(int size);
	public static native int nativePipeWrite(long p, byte[] voice, int bufferOff, int length);
	public static native int mixPcmData(byte[] in, int bgmIn, int micIn, byte[] out);
	public static native int nativePipeRead(long p, byte[] voiceBuffer, int bufferOff, int bufferSize);
	public static native int nativePipeAvailable(long p);
	public static native void nativePipeClose(long p);
	
	//构造函数需要传入读取缓冲区及偏移
	public Pipe(byte[] voiceBuffer,int bufferOff) {
		this.voiceBuffer = voiceBuffer;
		this.bufferOff = bufferOff;
		// The native capacity is 16384 bytes, room for four PIPE_SIZE chunks.
		native_pipe= nativePipeOpen(4096 * 4);

	}

	//写入管道数据
	public int write(byte[] voice, int bufferOff, int length) {
		nativePipeWrite(native_pipe, voice, bufferOff, length);
		return length;
	}
	//读取管道数据
	public int readData() {
		try{
			int  length = 0;
			// Reads happen only in whole chunks; with fewer than PIPE_SIZE bytes pending nothing
			// is copied and 0 is returned, so callers poll until a full chunk has accumulated.
			if(nativePipeAvailable(native_pipe) < PIPE_SIZE){
				return 0;
			}
			length = nativePipeRead(native_pipe, voiceBuffer, bufferOff, PIPE_SIZE);
			length = PIPE_SIZE; 
			return length;
		}catch(Exception e){
			System.out.println("==================pipe readData err=====");
			e.printStackTrace();
			return -1;
		}
		
	}

	public void setBuffer(byte[] voice_buffer, int offset) {
		this.voiceBuffer = voice_buffer;
		this.bufferOff = offset;
	}
	public void release() {
		nativePipeClose(native_pipe);
	}

}
