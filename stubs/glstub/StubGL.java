package glstub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

/**
 * Stand-in for the device's OpenGL ES 1.x driver, which can't run here. It implements GL10, GL11
 * and GL11ExtensionPack: glGetString(GL_EXTENSIONS) names the OES framebuffer object and NPOT
 * texture extensions (or those that create is given), the glGen... calls hand out fresh names, and
 * every other call does nothing.
 * Compiled for the tests and the run only.
 */
public class StubGL implements InvocationHandler {

	public static final Class<?>[] INTERFACES = { GL10.class, GL11.class, GL11ExtensionPack.class };
	public static final String EXTENSIONS = "GL_OES_framebuffer_object GL_OES_texture_npot";

	public int lastName;
	public String extensions = EXTENSIONS;

	public static GL10 create() {
		return create(EXTENSIONS);
	}

	public static GL10 create(String extensions) {
		StubGL driver = new StubGL();
		driver.extensions = extensions;
		return (GL10) Proxy.newProxyInstance(StubGL.class.getClassLoader(), INTERFACES, driver);
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("glGetString")) {
			return ((Integer) args[0] == GL10.GL_EXTENSIONS) ? extensions : "stub";
		}
		if (name.startsWith("glGen") && args.length >= 2 && args[0] instanceof Integer) {
			int n = (Integer) args[0];
			for (int i = 0; i < n; i++) {
				if (args[1] instanceof int[]) {
					((int[]) args[1])[(Integer) args[2] + i] = ++lastName;
				} else if (args[1] instanceof IntBuffer) {
					IntBuffer names = (IntBuffer) args[1];
					names.put(names.position() + i, ++lastName);
				}
			}
			return null;
		}
		if (name.equals("hashCode")) return System.identityHashCode(proxy);
		if (name.equals("equals")) return proxy == args[0];
		if (name.equals("toString")) return "StubGL";
		Class<?> type = method.getReturnType();
		if (type == boolean.class) return false;
		// Every int call gives 0 here, so glCheckFramebufferStatusOES never reports complete,
		// unlike a real driver.
		if (type == int.class) return 0;
		return null;
	}
}
