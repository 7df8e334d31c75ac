/*
 * Class loader that serves classes packed in one jar from that jar before asking its parent. The
 * constructor records the name of every file entry in the jar. loadClass maps a class name to its
 * .class entry path and, if that path is in the index, defines or reuses the class from the jar
 * itself. Any other name goes through the usual URLClassLoader delegation.
 */
package ZalbeLia;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Classloader that indexes entries in a jar and loads the classes found there itself.
 */
class JarClassLoader extends URLClassLoader
{
    private Set entryNames;

    public JarClassLoader(String jarFilePath, ClassLoader parent) throws IOException
    {
        // The jar is also this loader's only URL, which is where findClass looks for the indexed
        // classes.
        super(new URL[] { new File(jarFilePath).toURL() }, parent);
        indexJar(jarFilePath);
    }

    private void indexJar(String jarFilePath) throws IOException
    {
        // Filled once here; the set is synchronized for the later lookups in loadClass.
        entryNames = Collections.synchronizedSet(new HashSet());

        JarFile jarFile = new JarFile(jarFilePath);

        try
        {
            Enumeration entries = jarFile.entries();

            while (entries.hasMoreElements())
            {
                JarEntry entry = (JarEntry) entries.nextElement();

                // Directories are skipped, so only file entries such as a/b/C.class are indexed.
                if (!entry.isDirectory())
                {
                    entryNames.add(entry.getName());
                }
            }
        }
        finally
        {
            // Closed in finally so the jar handle is released even if enumeration fails; only the
            // name index is kept.
            jarFile.close();
        }
    }

    private String toClassPath(String className)
    {
        // Example: "a.b.C" becomes "a/b/C.class", the form jar entry names use.
        return className.replace('.', '/') + ".class";
    }

    @Override
    public synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException
    {
        if (entryNames.contains(toClassPath(name)))
        {
            // Checking for a loaded class first, under the loader's lock, stops findClass from
            // defining the same class twice, which would throw LinkageError.
            Class c = findLoadedClass(name);
            if (c == null)
            {
                c = findClass(name);
            }
            if (c != null && resolve)
            {
                resolveClass(c);
            }
            return c;
        }
        else
        {
            // Classes not found in the jar index use parent-first delegation.
            return super.loadClass(name, resolve);
        }
    }

}
