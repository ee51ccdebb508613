/*
 * Shader program that warps a textured sprite with ripples travelling outward from the texture
 * centre, by shifting each fragment's texture lookup along the line from that centre. It is held
 * as one lazily created instance with static uniform locations. link fixes the position and
 * texture-coordinate slots before linking and reads four uniform locations after. bind disables
 * the colour attribute it has no input for, then sets the matrix, sampler unit 0 and a centre of
 * (0.5, 0.5); unbind re-enables that attribute. Time is never written here, so the ripple phase
 * depends on whatever was last set through sUniformTimeLocation.
 */
package com.alderen.trippykoala.shaders;

import android.opengl.GLES20;

import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.shader.constants.ShaderProgramConstants;
import org.andengine.opengl.shader.exception.ShaderProgramException;
import org.andengine.opengl.shader.exception.ShaderProgramLinkException;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class ShockwaveShaderProgram extends ShaderProgram {
	/**
	 * The lookup moves along the unit direction from the centre by cos(12·r − 4·time)·0.03, so
	 * pixels shift at most 0.03 texture units toward or away from the centre. Example: at r = 0.25
	 * and time 0, cos(3) ≈ −0.99, so the sample is taken about 0.03 nearer the centre. Crests sit
	 * where 12·r − 4·time stays constant and move outward by one third of a texture unit per unit
	 * of time.
	 */
	public static final String FRAGMENTSHADER =
		"precision lowp float;\n"
		+ "uniform lowp sampler2D u_texture_0;\n"
		+ "varying mediump vec2 v_textureCoordinates;\n"
		+ "uniform vec2 center;\n"
		+ "uniform float time;\n"
		+ "const vec3 params = vec3(12.0, 4.0, 0.03);\n"
		+ "void main()\t\n"
		+ "{\t\t\t\t\n"
		+ "\tvec2 texCoord = v_textureCoordinates;\n"
		+ "\tvec2 cPos = texCoord - center;"
		+ "\tfloat cLength = length(cPos);"
		+ "   vec2 texCoord2 = texCoord + (cPos/cLength) * cos(cLength * params.x - time * params.y) * params.z;"
		+ "\tgl_FragColor = texture2D(u_texture_0, texCoord2);\n"
		+ "}\t\t\n";
		
	
	public static final String FRAGMENTSHADER2 =
			"precision lowp float;\n"
				+ "uniform lowp sampler2D u_texture_0;\n"
				+ "varying mediump vec2 v_textureCoordinates;\n"
				+ "uniform vec2 center;\n"
				+ "uniform float time;\n"
				+ "const vec3 params = vec3(10.0, 0.8, 0.02);\n"
				+ "void main()\t\n"
				+ "{\t\t\t\t\n"
				+ "\tmediump vec2 texCoord = v_textureCoordinates;\n"
				+ "\tfloat distance = distance(texCoord, center);\n"
				+ "\tif ( (distance <= (time + params.z)) && (distance >= (time - params.z)) )\n"
				+ "\t{\n"
				+ "\t\tfloat diff = (distance - time);\n"
				+ "\t\tfloat powDiff = 1.0 - pow(abs(diff*params.x), params.y);\n"
				+ "\t\tfloat diffTime = diff  * powDiff;\n"
				+ "\t\tvec2 diffUV = normalize(texCoord - center);\n"
				+ "\t\ttexCoord = texCoord + (diffUV * diffTime);\n"
				+ "\t}\n"
				+ "\tgl_FragColor = texture2D(u_texture_0, texCoord);\n"
				+ "}\t\t\n";
		
	
	/**
	 * Uniform locations start as LOCATION_INVALID and are replaced during link; being static, they
	 * are shared across every use of the instance.
	 */
	public static int sUniformModelViewPositionMatrixLocation       = ShaderProgramConstants.LOCATION_INVALID;
	public static int sUniformTexture0Location                 		= ShaderProgramConstants.LOCATION_INVALID;
	public static int sUniformCenterLocation                 		= ShaderProgramConstants.LOCATION_INVALID;
	public static int sUniformTimeLocation                 		= ShaderProgramConstants.LOCATION_INVALID;
	
	// ===========================================================
	// Fields
	// ===========================================================

	private static ShockwaveShaderProgram instance; 



	// ===========================================================
	// Constructors
	// ===========================================================

	public static ShockwaveShaderProgram getInstance() {
		// Lazily creates the single instance on the first call and returns that same object on
		// every later call.
		if (instance==null) instance = new ShockwaveShaderProgram();
		return instance;
}

	private ShockwaveShaderProgram() {
		// Passes texture coordinates straight to the fragment stage and transforms each position
		// by the model-view-projection matrix; the constructor compiles it together with
		// FRAGMENTSHADER.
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
		// glBindAttribLocation only applies at link time, so both slots are fixed before
		// super.link runs.
		GLES20.glBindAttribLocation(this.mProgramID, ShaderProgramConstants.ATTRIBUTE_POSITION_LOCATION, ShaderProgramConstants.ATTRIBUTE_POSITION);
		GLES20.glBindAttribLocation(this.mProgramID, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES_LOCATION, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES);

		super.link(pGLState);

		// Looked up after linking, because a program has no uniform locations until it is linked.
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

		// super.bind has made this program current, and glUniform always targets the current
		// program, so the uniforms are written only after that call.
		GLES20.glUniformMatrix4fv(sUniformModelViewPositionMatrixLocation, 1, false, pGLState.getModelViewProjectionGLMatrix(), 0);

		GLES20.glUniform1i(sUniformTexture0Location, 0);
		// (0.5, 0.5) is the middle of the texture, so every ripple starts at the sprite's centre.
		GLES20.glUniform2f(sUniformCenterLocation, 0.5f,0.5f);
	}

	@Override
	public void unbind(final GLState pGLState) throws ShaderProgramException {
		// Turns the colour attribute array back on after bind switched it off, so programs bound
		// later that read colour receive it.
		GLES20.glEnableVertexAttribArray(ShaderProgramConstants.ATTRIBUTE_COLOR_LOCATION);

		super.unbind(pGLState);
	}
}
