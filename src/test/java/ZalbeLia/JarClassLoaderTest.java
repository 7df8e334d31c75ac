/*
 * Builds a jar holding only the compiled IntStack class and checks JarClassLoader. The loader must
 * define that class itself rather than take its parent's copy, and must return the same Class on a
 * second load. It must still give platform classes such as String from the parent.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JarClassLoaderTest
{
    @Test
    void loadsTheJarsClassesItselfAndOnce(@TempDir Path dir) throws Exception
    {
        Path jar = dir.resolve("stack.jar");
        try (OutputStream out = Files.newOutputStream(jar); JarOutputStream jarOut = new JarOutputStream(out);
             InputStream classBytes = IntStack.class.getResourceAsStream("IntStack.class"))
        {
            // The entry path must follow the package, ZalbeLia/IntStack.class, for loadClass to
            // find it.
            jarOut.putNextEntry(new JarEntry("ZalbeLia/IntStack.class"));
            classBytes.transferTo(jarOut);
        }
        try (JarClassLoader loader = new JarClassLoader(jar.toString(), getClass().getClassLoader()))
        {
            Class<?> loaded = loader.loadClass("ZalbeLia.IntStack");
            assertSame(loader, loaded.getClassLoader());
            // A distinct Class object shows the loader defined the class itself even though the
            // test's own class loader has it too.
            assertNotSame(IntStack.class, loaded);
            assertSame(loaded, loader.loadClass("ZalbeLia.IntStack"));
            assertSame(String.class, loader.loadClass("java.lang.String"));
        }
    }
}
