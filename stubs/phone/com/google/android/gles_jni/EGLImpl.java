// Device stand-in: replaces Android's com.google.android.gles_jni.EGLImpl (what EGLContext.getEGL() creates),
// whose natives do not exist on this machine. It reports one config, RGB 8-8-8 with a 16-bit depth buffer,
// so that AndroidGraphics can be built; nothing is ever drawn.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
	private final EGLDisplay display = new EGLDisplay() {};
	private final EGLConfig config = new EGLConfig() {};
	private final EGLContext context = new EGLContextImpl(1);
	private final EGLSurface surface = new EGLSurface() {};

	/**
	 * Ignores attribs and always hands back the single config, whereas EGL returns only configs
	 * that match the requested attributes.
	 */
	@Override public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] count) {
		return eglGetConfigs(d, configs, size, count);
	}
	@Override public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] count) {
		if (configs != null && size > 0) configs[0] = config;
		count[0] = 1;
		return true;
	}
	@Override public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) {
		switch (attribute) {
		case EGL_RED_SIZE: case EGL_GREEN_SIZE: case EGL_BLUE_SIZE: value[0] = 8; return true;
		case EGL_DEPTH_SIZE: value[0] = 16; return true;
		default: value[0] = 0; return true;
		}
	}
	@Override public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
	@Override public boolean eglInitialize(EGLDisplay d, int[] version) {
		if (version != null) { version[0] = 1; version[1] = 4; }
		return true;
	}
	@Override public boolean eglTerminate(EGLDisplay d) { return true; }
	@Override public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) { return context; }
	@Override public EGLContext eglGetCurrentContext() { return context; }
	@Override public EGLDisplay eglGetCurrentDisplay() { return display; }
	@Override public EGLSurface eglGetCurrentSurface(int readdraw) { return surface; }
	@Override public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) { return surface; }
	@Override public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) { return surface; }
	@Override public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attribs) { return surface; }
	@Override public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
	@Override public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
	@Override public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }
	/**
	 * Both queries always fail and leave value unset, whereas EGL fills in the requested attribute
	 * for a valid context or surface.
	 */
	@Override public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return false; }
	@Override public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return false; }
	@Override public String eglQueryString(EGLDisplay d, int name) { return ""; }
	@Override public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return true; }
	@Override public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
	@Override public int eglGetError() { return EGL_SUCCESS; }
	@Override public boolean eglReleaseThread() { return true; }
	@Override public boolean eglWaitGL() { return true; }
	@Override public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
