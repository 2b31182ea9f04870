// Device stand-in: the phone's GPU. Robolectric's ShadowGLES20 hands out shader, program and texture ids; this
// shadow also reports every shader compiled and every program linked and answers glGetString, so that libGDX's
// SpriteBatch, ShapeRenderer, textures, fonts and shaders load. Nothing is drawn. Registered for every
// Robolectric run in robolectric.properties.
package phone;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class GpuShadow extends ShadowGLES20 {
	static final String VERSION = "OpenGL ES 2.0 (device stand-in)";

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
	}

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES20.GL_VERSION ? VERSION : "";
	}
}
