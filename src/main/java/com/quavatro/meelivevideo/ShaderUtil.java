/*
 * Compiles GLSL shader sources and links them into a GLES 2.0 program, logging driver messages on
 * failure. createProgram calls loadShader once per stage and returns 0 as soon as either stage or
 * the link fails, so callers check for 0 rather than catching exceptions.
 */
package com.quavatro.meelivevideo;

import android.opengl.GLES20;
import android.util.Log;

public class ShaderUtil {
	
	ShaderUtil(){
		
	}
	
	/**
	 * Returns 0 if the shader object could not be created or did not compile; a failed shader is
	 * deleted after its info log is printed.
	 */
	public static int loadShader(int shaderType, String source) {
		int shader = GLES20.glCreateShader(shaderType);
		if (shader != 0) {
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			
			int [] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			if(compiled[0]==0) {
				Log.e("ljc", "Could not compile shader " + shaderType + ":");
				Log.e("ljc", GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		
		return shader;
	}
	

	/**
	 * Needs a current GL context on the calling thread; returns the linked program id, or 0 when a
	 * shader or the link failed, deleting a program that failed to link.
	 */
	public static int createProgram(String VERTEX_SHADER, String FRAGMENT_SHADER) {
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
		if (vertexShader == 0) {
			return 0;
		}
		
		int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
		if (pixelShader == 0) {
			return 0;
		}
		
		int program = GLES20.glCreateProgram();
		if (program != 0) {
			GLES20.glAttachShader(program, vertexShader);
			GLUtil.checkGlError("ljc","glAttachShader");
			GLES20.glAttachShader(program, pixelShader);
			GLUtil.checkGlError("ljc","glAttachShader");
			GLES20.glLinkProgram(program);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
			if (linkStatus[0] != GLES20.GL_TRUE) {
				Log.e("ljc", "Failed to link program: " + GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}
		return program;		
	}
}
