import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Maven puts no AAR on a class path. Run before compiling: for each AAR in args[0], unpacks its
 * classes.jar and libs/*.jar into args[1] (the class path) and its res/ into args[2]/NAME/res,
 * where aapt reads it. Also creates args[3], the folder aapt writes R.java into.
 */
public class UnpackAars {

    public static void main(String[] args) throws Exception {
        Path classes = Path.of(args[1]);
        Files.createDirectories(Path.of(args[3]));
        for (File aar : new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"))) {
            Path res = Path.of(args[2], aar.getName().replace(".aar", ""));
            try (ZipFile zip = new ZipFile(aar)) {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    String name = entry.getName();
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(entry))) {
                            for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                                if (!c.isDirectory() && c.getName().endsWith(".class")) {
                                    copy(jar, classes.resolve(c.getName()));
                                }
                            }
                        }
                    } else if (name.startsWith("res/") && !entry.isDirectory()) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            copy(in, res.resolve(name));
                        }
                    }
                }
            }
        }
    }

    private static void copy(InputStream in, Path destino) throws Exception {
        Files.createDirectories(destino.getParent());
        Files.copy(in, destino, StandardCopyOption.REPLACE_EXISTING);
    }
}
