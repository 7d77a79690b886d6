// Puts the pom's <type>aar</type> dependencies on the class path: unzips each AAR's classes.jar and libs/*.jar
// into <build>/classes (test scope: <build>/test-classes) and keeps its res/, R.txt, assets/ and manifest package
// under <build>/aars/<groupId>_<artifactId>/ for tools/Res.java. Usage: java tools/Aar.java <local repo> <build dir>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public class Aar {
    public static void main(String[] args) throws Exception {
        // args are the local repository root and the build directory. aars/list is the stamp.
        Path repo = Path.of(args[0]), build = Path.of(args[1]), aars = build.resolve("aars"), stamp = aars.resolve("list");
        // Extraction is skipped only if the stamp is strictly newer than pom.xml in the working
        // directory and classes/ exists.
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(Path.of("pom.xml"))) > 0
                && Files.exists(build.resolve("classes"))) {
            System.out.println("AARs up to date");
            return;
        }
        Document pom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("pom.xml"));
        StringBuilder list = new StringBuilder();
        // getElementsByTagName searches the whole document, so any <dependency> element counts if
        // its type is aar.
        NodeList deps = pom.getElementsByTagName("dependency");
        int n = 0;
        for (int i = 0; i < deps.getLength(); i++) {
            Element d = (Element) deps.item(i);
            if (!"aar".equals(text(d, "type"))) continue;
            String g = text(d, "groupId"), a = text(d, "artifactId"), v = text(d, "version");
            boolean test = "test".equals(text(d, "scope"));
            // For example, groupId x.y, artifactId z and version 1.0 give
            // repo/x/y/z/1.0/z-1.0.aar.
            Path aar = repo.resolve(g.replace('.', '/')).resolve(a).resolve(v).resolve(a + "-" + v + ".aar");
            Path keep = aars.resolve(g + "_" + a), classes = build.resolve(test ? "test-classes" : "classes");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    // Jars from every AAR unpack into one directory. With REPLACE_EXISTING, a
                    // class name seen twice keeps the last copy.
                    if (name.equals("classes.jar") || name.matches("libs/[^/]+\\.jar")) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (name.startsWith("res/") || name.startsWith("assets/") || name.equals("R.txt")) {
                        copy(zip.getInputStream(e), keep.resolve(name));
                    } else if (name.equals("AndroidManifest.xml")) {
                        Document m = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(zip.getInputStream(e));
                        // Only the manifest's package attribute is kept, written as the file
                        // "package".
                        copy(new ByteArrayInputStream(m.getDocumentElement().getAttribute("package").getBytes()), keep.resolve("package"));
                    }
                }
            }
            // Test-scoped AARs are extracted but left out of the stamp's list.
            if (!test) list.append(g).append('_').append(a).append('\n');
            n++;
        }
        // The stamp is written last. If a run fails, the old stamp stays older than pom.xml and
        // the next run extracts again.
        Files.writeString(stamp, list);
        System.out.println("AARs extracted: " + n);
    }

    /**
     * Returns the first descendant with that tag, trimmed, or null when there is none.
     */
    static String text(Element e, String tag) {
        NodeList l = e.getElementsByTagName(tag);
        return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
    }

    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String name = e.getName();
            // Directories, module descriptors, versioned multi-release classes, the manifest and
            // signature files are skipped. These are per-jar metadata that no longer fit once
            // several jars share one directory.
            if (e.isDirectory() || name.endsWith("module-info.class") || name.startsWith("META-INF/versions/")
                    || name.equals("META-INF/MANIFEST.MF") || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
            // ZipInputStream reads only up to the end of the current entry, so copying from jar
            // writes just this entry.
            copy(jar, out.resolve(name));
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        // createDirectories succeeds when the parent already exists, and REPLACE_EXISTING lets
        // reruns overwrite earlier output.
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
