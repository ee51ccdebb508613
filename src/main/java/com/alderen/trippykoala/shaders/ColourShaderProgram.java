/*
 * Shader program that recolours a textured sprite with concentric rings spreading from the texture
 * centre over time. The rings alternate between the texture's own colour, grey and colour pushed
 * away from grey. A single lazily created instance owns static uniform locations. link binds
 * attribute slots, links, then looks the uniforms up; bind turns off the unused colour attribute
 * and writes the matrix, sampler unit and a fixed centre; unbind turns the colour attribute back
 * on. Time is not written here, so it keeps whatever was last set through sUniformTimeLocation,
 * zero until then.
 */
package com.alderen.trippykoala.shaders;

import android.opengl.GLES20;

import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.shader.constants.ShaderProgramConstants;
import org.andengine.opengl.shader.exception.ShaderProgramException;
import org.andengine.opengl.shader.exception.ShaderProgramLinkException;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class ColourShaderProgram extends ShaderProgram {
	/**
	 * bw is a single grey level taken from the texel's weighted RGB. alpha = 5·cos(12·r − 6·time)
	 * swings between −5 and 5: at 0 the texel is unchanged, at 1 it is fully grey, and negative
	 * values push colour away from grey before clamping to 0..1. At r = 0 and time 0, alpha is 5,
	 * giving clamp(−4·pt + 5·bw). A crest sits where 12·r − 6·time stays constant, so rings widen
	 * by 0.5 texture units per unit of time.
	 */
	public static final String FRAGMENTSHADER =
	"precision lowp float;\n"
		+ "uniform lowp sampler2D u_texture_0;\n"
		+ "varying mediump vec2 v_textureCoordinates;\n"
		+ "uniform vec2 center;\n"
		+ "uniform float time;\n"
		+ "void main()\t\n"
		+ "{\t\t\t\t\n"
		+ "\tvec3 eyeSpaceLigthDirection = vec3(0.299,0.587,0.114);\n"
		+ "   vec2 ptspace = v_textureCoordinates;"
		+ "\tvec3 pt = texture2D(u_texture_0, v_textureCoordinates).xyz;\n"
		+ "\tfloat bw = dot(pt,eyeSpaceLigthDirection);\n"
		+ "\tvec2 texCoord = v_textureCoordinates;\n"
		+ "\tvec2 cPos = texCoord - center;\n"
		+ "\tfloat cLength = length(cPos);\n"
		+ "\tfloat alpha = 5.0 * cos(cLength * 12.0 - 6.0 * time);\n"
		+ "\tvec3 aze = clamp(pt*(1.0-alpha) + alpha * bw*vec3(1.0,1.0,1.0), 0.0, 1.0);\n"
		+ "\tgl_FragColor = vec4(aze,1.0);\n"
		+ "}\t";
	
	/**
	 * GL uniform locations, LOCATION_INVALID until link fills them; static, so they belong to the
	 * one shared instance.
	 */
	public static int sUniformModelViewPositionMatrixLocation       = ShaderProgramConstants.LOCATION_INVALID;
	public static int sUniformTexture0Location                 		= ShaderProgramConstants.LOCATION_INVALID;
	public static int sUniformCenterLocation                 		= ShaderProgramConstants.LOCATION_INVALID;
	public static int sUniformTimeLocation                 		= ShaderProgramConstants.LOCATION_INVALID;
	
	// ===========================================================
	// Fields
	// ===========================================================

	private static ColourShaderProgram instance; 



	// ===========================================================
	// Constructors
	// ===========================================================

	public static ColourShaderProgram getInstance() {
		// Created on the first call and reused afterwards; the private constructor leaves this as
		// the only way to obtain it.
		if (instance==null) instance = new ColourShaderProgram();
		return instance;
}

	private ColourShaderProgram() {
		// The vertex stage only passes texture coordinates through and places each vertex with the
		// model-view-projection matrix.
		super("uniform mat4 u_modelViewProjectionMatrix;\n" +
			"attribute vec4 a_position;\n" +
			"attribute vec2 a_textureCoordinates;\n" +
			"varying vec2 v_textureCoordinates;\n" +
			"void main() {\n" +
			"\tv_textureCoordinates = a_textureCoordinates;\n" +
			"\tgl_Position = u_modelViewProjectionMatrix * a_position;\n" +
			"}", FRAGMENTSHADER);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	@Override
	protected void link(final GLState pGLState) throws ShaderProgramLinkException {
		// Attribute bindings take effect only when the program is linked, so they must come before
		// super.link.
		GLES20.glBindAttribLocation(this.mProgramID, ShaderProgramConstants.ATTRIBUTE_POSITION_LOCATION, ShaderProgramConstants.ATTRIBUTE_POSITION);
		GLES20.glBindAttribLocation(this.mProgramID, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES_LOCATION, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES);

		super.link(pGLState);

		// Uniform locations can only be queried once the program has linked.
		sUniformModelViewPositionMatrixLocation = this.getUniformLocation(ShaderProgramConstants.UNIFORM_MODELVIEWPROJECTIONMATRIX);
		sUniformTexture0Location           = this.getUniformLocation(ShaderProgramConstants.UNIFORM_TEXTURE_0);
		sUniformCenterLocation           = this.getUniformLocation("center");
		sUniformTimeLocation           = this.getUniformLocation("time");
	}

	@Override
	public void bind(final GLState pGLState, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		// The colour attribute isn't used by this shader
		GLES20.glDisableVertexAttribArray(ShaderProgramConstants.ATTRIBUTE_COLOR_LOCATION);

		super.bind(pGLState, pVertexBufferObjectAttributes);

		// glUniform writes go to the current program, which super.bind has just made active, so
		// these calls must follow it.
		GLES20.glUniformMatrix4fv(sUniformModelViewPositionMatrixLocation, 1, false, pGLState.getModelViewProjectionGLMatrix(), 0);

		GLES20.glUniform1i(sUniformTexture0Location, 0);
		// The centre is fixed at the middle of the texture, in 0..1 texture coordinates.
		GLES20.glUniform2f(sUniformCenterLocation, 0.5f,0.5f);
	}

	@Override
	public void unbind(final GLState pGLState) throws ShaderProgramException {
		// Restores the colour attribute array that bind disabled, for later programs that read it.
		GLES20.glEnableVertexAttribArray(ShaderProgramConstants.ATTRIBUTE_COLOR_LOCATION);

		super.unbind(pGLState);
	}
}
