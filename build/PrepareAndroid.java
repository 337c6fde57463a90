import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by Maven before compiling (JDK only): Maven puts no AAR on a class path, so this
 * copies the classes of each AAR (classes.jar and libs/*.jar) into target/classes, or into
 * target/test-classes for the AARs that only the tests bring, then runs Debian's aapt on the app's
 * res/ and the AARs' res/ to write R.java and the resource APK that Robolectric loads.
 * Arguments: project dir, build dir, framework-res.apk.
 */
public class PrepareAndroid {
    /** Library packages whose classes use their own R. */
    static final String EXTRA_PACKAGES = "androidx.appcompat:androidx.appcompat.resources:androidx.core"
            + ":com.google.android.gms.base:com.google.android.gms.common";

    public static void main(String[] args) throws Exception {
        Path project = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Set<String> mainAars = readList(target.resolve("aars-main.txt"));
        Set<String> testAars = readList(target.resolve("aars-test.txt"));
        testAars.removeAll(mainAars);

        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", args[2],
                "-S", project.resolve("src/main/res").toString()));
        for (String aar : mainAars) {
            Path res = unpack(aar, target.resolve("classes"), target.resolve("aar-res"));
            if (res != null) {
                command.add("-S");
                command.add(res.toString());
            }
        }
        for (String aar : testAars) {
            unpack(aar, target.resolve("test-classes"), null);
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        command.addAll(Arrays.asList("-J", r.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", EXTRA_PACKAGES));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", command));
        }
    }

    static Set<String> readList(Path file) throws IOException {
        Set<String> aars = new LinkedHashSet<>();
        for (String path : Files.readString(file).trim().split(java.io.File.pathSeparator)) {
            if (!path.isBlank()) {
                aars.add(path.trim());
            }
        }
        return aars;
    }

    /** Copies the AAR's classes into classesDir; returns its extracted res/ folder, or null if it has none. */
    static Path unpack(String aar, Path classesDir, Path resRoot) throws IOException {
        String name = Path.of(aar).getFileName().toString().replaceAll("\\.aar$", "");
        Path res = resRoot == null ? null : resRoot.resolve(name).resolve("res");
        boolean hasRes = false;
        try (ZipFile zip = new ZipFile(aar)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                String path = entry.getName();
                if (entry.isDirectory()) {
                    continue;
                }
                if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                    Path jar = Files.createTempFile("aar", ".jar");
                    extract(zip, entry, jar);
                    copyClasses(jar, classesDir);
                    Files.delete(jar);
                } else if (res != null && path.startsWith("res/")) {
                    extract(zip, entry, res.resolve(path.substring(4)));
                    hasRes = true;
                }
            }
        }
        return hasRes ? res : null;
    }

    static void copyClasses(Path jar, Path classesDir) throws IOException {
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (entry.isDirectory() || entry.getName().equals("META-INF/MANIFEST.MF")) {
                    continue;
                }
                extract(zip, entry, classesDir.resolve(entry.getName()));
            }
        }
    }

    static void extract(ZipFile zip, ZipEntry entry, Path out) throws IOException {
        Files.createDirectories(out.getParent());
        try (InputStream in = zip.getInputStream(entry)) {
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
