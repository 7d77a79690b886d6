// Resources through Debian's aapt 1: merges src/main/res and every AAR's res/ (kept by tools/Aar.java) into
// <build>/res-merged by the rules of BUILD-NOTES.md, runs aapt (resources.ap_, then src/main/assets added to it; R for
// the manifest package and the extra packages into <build>/generated-sources/r; R.txt), then writes and compiles an R class with the final ids
// for each library package into <build>/classes. Usage: java tools/Res.java <build dir> <framework-res.apk> <extra packages>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Merges the app's and the unpacked libraries' resource folders into one tree, runs aapt on it,
 * and writes R classes for library packages that aapt does not cover. main reads the framework's
 * public attribute names first, then has readValues fill the shared maps (values, files, macros,
 * xmlns, formatted) from the app folder before each library folder, so the first definition read
 * wins. fix and expand then consume those maps while the merged tree is written, which is why
 * reading must finish before any writing starts. After aapt, addAssets rewrites resources.ap_ and
 * libraryR turns each library's R.txt into an R class holding the final ids from the app's R.txt.
 */
public class Res {
    /**
     * Tags removed on read by readValues and, inside styleables, by fix; a macro is still recorded
     * in macros before it is dropped.
     */
    static final Set<String> DROP = Set.of("eat-comment", "skip", "java-symbol", "add-resource", "overlayable",
            "staging-public-group", "staging-public-group-final", "public-group", "macro");
    static final Path RES = Path.of("src/main/res"), MANIFEST = Path.of("src/main/AndroidManifest.xml"), ASSETS = Path.of("src/main/assets");
    /**
     * Filled from the framework dump in main; any android: attribute whose name is missing here is
     * removed from attrs, styles and XML files.
     */
    static Set<String> publicAttrs = new HashSet<>();
    static Map<String, String> macros = new HashMap<>();
    /**
     * The outer TreeMap writes folders in sorted order; each inner LinkedHashMap keeps reading
     * order, and only the first element stored under a key survives.
     */
    static Map<String, Map<String, Element>> values = new TreeMap<>();   // folder -> type/name -> element
    /**
     * Keyed by folder and file name without extension, so a.png and a.xml in one folder collide
     * and the first file read wins.
     */
    static Map<String, Path> files = new TreeMap<>();                    // folder/name -> first file
    /**
     * Namespace declarations from every values root, first value per prefix, set on every merged
     * values root so prefixed content still parses.
     */
    static Map<String, String> xmlns = new TreeMap<>();
    static Set<String> formatted = new HashSet<>();                          // attrs defined with a format somewhere
    /**
     * One shared owner document: every element is imported into or created in it, so elements read
     * from different files can be appended under one merged root.
     */
    static Document doc;

    public static void main(String[] args) throws Exception {
        Path build = Path.of(args[0]), merged = build.resolve("res-merged"), gen = build.resolve("generated-sources/r");
        Path stamp = build.resolve("res.stamp");
        // The app folder comes first and the libraries follow in list order; with putIfAbsent and
        // first-wins keys, earlier folders override later ones.
        List<Path> dirs = new ArrayList<>(List.of(RES));
        for (String a : Files.readAllLines(build.resolve("aars/list"))) dirs.add(build.resolve("aars/" + a + "/res"));
        // Created so that newest and the walk in addAssets find the folder even when the project
        // has no assets.
        Files.createDirectories(ASSETS);
        // Rebuilds when any file under these paths, the tools sources included, is newer than the
        // stamp; paths that do not exist count as time 0.
        if (Files.exists(stamp) && newest(List.of(RES, ASSETS, MANIFEST, Path.of("pom.xml"), Path.of("tools"), build.resolve("aars/list")))
                < Files.getLastModifiedTime(stamp).toMillis()) {
            System.out.println("Resources up to date");
            return;
        }
        // Removed before any work, so a run that fails with exit 1 or an exception leaves no stamp
        // and the next run starts over.
        Files.deleteIfExists(stamp);
        Process dump = new ProcessBuilder("aapt", "dump", "resources", args[1]).redirectErrorStream(true).start();
        // readAllBytes reads until aapt closes its output, so the whole dump is in hand before the
        // matching starts.
        Matcher pm = Pattern.compile("spec resource 0x\\S+ android:attr/(\\w+): flags=0x40000000").matcher(new String(dump.getInputStream().readAllBytes()));
        while (pm.find()) publicAttrs.add(pm.group(1));
        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        for (Path dir : dirs) {
            if (!Files.isDirectory(dir)) continue;
            for (Path folder : list(dir)) {
                String f = folder.getFileName().toString();
                // A folder whose name ends in a version qualifier above 29 is skipped: values-v31
                // is ignored, values-v29 is read.
                Matcher v = Pattern.compile("-v(\\d+)$").matcher(f);
                if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;                          // rule 1
                for (Path file : list(folder)) {
                    // dir == RES holds only for the app folder, the same object placed first in
                    // dirs, so only the app keeps its public declarations.
                    if (f.startsWith("values")) readValues(f, file, dir == RES);
                    else files.putIfAbsent(f + "/" + file.getFileName().toString().replaceFirst("\\..*", ""), file);
                }
            }
        }
        // The merged tree is rebuilt from nothing so files from an earlier run cannot stay behind.
        deleteTree(merged);
        Set<String> ids = new TreeSet<>();
        Map<String, String> out = new TreeMap<>();
        // Shared by all folders, so a formatted attr keeps its format only at its first definition
        // in TreeMap folder order.
        Set<String> defined = new HashSet<>();
        for (var folder : values.entrySet()) {
            Element root = doc.createElement("resources");
            xmlns.forEach(root::setAttribute);
            for (Element e : folder.getValue().values()) {
                // fix returns the element, a replacement for it, or null when the element must go.
                e = fix(e, defined);
                if (e != null) root.appendChild(e);
            }
            out.put(folder.getKey(), expand(serialize(root)));
        }
        for (var e : files.entrySet()) {
            String folder = e.getKey().replaceFirst("/.*", "");
            Path to = merged.resolve(folder).resolve(e.getValue().getFileName());
            Files.createDirectories(to.getParent());
            // Non-XML files and everything under raw are copied byte for byte; other XML files get
            // macro expansion and attribute filtering first.
            if (!e.getValue().toString().endsWith(".xml") || folder.startsWith("raw")) {
                Files.copy(e.getValue(), to);
                continue;
            }
            String text = expand(Files.readString(e.getValue()));
            Matcher m = Pattern.compile("\\s+android:(\\w+)\\s*=\\s*\"[^\"]*\"").matcher(text);  // rule 8 in XML files
            // An attribute such as android:foo="1" disappears when foo is not public;
            // quoteReplacement keeps $ and backslashes in retained attributes literal.
            text = m.replaceAll(r -> publicAttrs.contains(r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");
            ids(text, ids);
            Files.writeString(to, text);
        }
        // Ids come from the filtered XML files first and then from the merged values text; the
        // TreeSet keeps them unique and sorted.
        out.values().forEach(t -> ids(t, ids));
        StringBuilder extra = new StringBuilder();                                                   // rule 9
        // Only the base values folder is checked for an existing id declaration; every other
        // referenced id gets an item.
        for (String id : ids) if (!values.getOrDefault("values", Map.of()).containsKey("id/" + id)) extra.append("<item type=\"id\" name=\"").append(id).append("\"/>\n");
        // Without a base values folder, the new root holds only these ids; otherwise they are
        // inserted before the last closing tag.
        out.merge("values", "<resources>" + extra + "</resources>", (a, b) -> a.replaceFirst("</resources>\\s*$", Matcher.quoteReplacement(extra + "</resources>\n")));
        for (var e : out.entrySet()) {
            Files.createDirectories(merged.resolve(e.getKey()));
            Files.writeString(merged.resolve(e.getKey()).resolve("values.xml"), e.getValue());
        }
        Files.createDirectories(gen);
        // -m creates package folders under -J and --output-text-symbols writes R.txt into the
        // build folder; the extra packages are colon separated, as libraryR splits them.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-m", "-M", MANIFEST.toString(), "-S", merged.toString(),
                "-I", args[1], "-F", build.resolve("resources.ap_").toString(), "-J", gen.toString(),
                "--output-text-symbols", build.toString(), "--extra-packages", args[2]).inheritIO().start();
        // inheritIO shows aapt's own messages; a nonzero exit stops the run before any stamp is
        // written.
        if (aapt.waitFor() != 0) {
            System.err.println("aapt FAILED: see the messages above (merged resources in " + merged + ")");
            System.exit(1);
        }
        addAssets(build.resolve("resources.ap_"));
        // Path.endsWith compares the last name element, so only files named exactly R.java are
        // stripped of block comments and blank lines.
        try (Stream<Path> rs = Files.walk(gen)) {   // aapt's javadoc makes R.java ten times larger: drop it
            for (Path r : rs.filter(f -> f.endsWith("R.java")).toList())
                Files.writeString(r, Files.readString(r).replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("\\n\\s*\\n", "\n"));
        }
        // Must follow aapt, because libraryR reads the R.txt that aapt just wrote.
        libraryR(build, args[2]);
        // Written last; its modification time is what the next run compares with.
        Files.writeString(stamp, "");
    }

    // aapt 1 refuses non-ASCII asset names: the assets go into the package here.
    static void addAssets(Path apk) throws IOException {
        // The new zip is built beside the package and moved over it only after it is complete.
        Path tmp = apk.resolveSibling("resources.tmp");
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp));
             Stream<Path> s = Files.walk(ASSETS)) {
            for (ZipEntry e : Collections.list(in.entries())) {
                ZipEntry c = new ZipEntry(e);
                // The entry is recompressed on copy, and ZipOutputStream rejects a deflated entry
                // whose preset compressed size differs from what it writes.
                c.setCompressedSize(-1);
                out.putNextEntry(c);
                in.getInputStream(e).transferTo(out);
            }
            // skip(1) leaves out the assets folder itself, which Files.walk returns first.
            for (Path f : s.skip(1).toList()) {   // directory entries too: Robolectric lists folders only from them
                boolean dir = Files.isDirectory(f);
                // Separators become '/' as zip entry names need, and directory entries end with
                // '/'.
                out.putNextEntry(new ZipEntry("assets/" + ASSETS.relativize(f).toString().replace(File.separatorChar, '/') + (dir ? "/" : "")));
                if (!dir) Files.copy(f, out);
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static void readValues(String folder, Path file, boolean app) throws Exception {
        // Files in a values folder that are not XML are ignored.
        if (!file.toString().endsWith(".xml")) return;
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
        NamedNodeMap at = root.getAttributes();
        for (int i = 0; i < at.getLength(); i++)
            if (at.item(i).getNodeName().startsWith("xmlns:")) xmlns.putIfAbsent(at.item(i).getNodeName(), at.item(i).getNodeValue());
        Map<String, Element> map = values.computeIfAbsent(folder, k -> new LinkedHashMap<>());
        for (Element e : children(root)) {
            String tag = e.getTagName(), name = e.getAttribute("name");
            // The first macro read under a name wins, and expand substitutes it later.
            if (tag.equals("macro")) macros.putIfAbsent(name, e.getTextContent().trim());                // rule 3
            // Read as DROP || (public && !app): dropped tags go, and public declarations from
            // libraries go too.
            if (DROP.contains(tag) || tag.equals("public") && !app) continue;                          // rule 2
            // The imported copy belongs to doc and has no parent, which fix relies on to spot
            // top-level attrs.
            e = (Element) doc.importNode(e, true);
            // Records attr names given a format or enum/flag children anywhere, at top level or
            // inside a styleable.
            for (Element a : tag.equals("attr") ? List.of(e) : tag.equals("declare-styleable") ? children(e) : List.<Element>of())
                if (hasDef(a)) formatted.add(a.getAttribute("name"));
            // An id tag becomes an item with type id; since tag stays "id", its key becomes
            // id/name.
            if (tag.equals("id")) {                                                                     // rule 4
                e = doc.createElement("item");
                e.setAttribute("type", "id");
                e.setAttribute("name", name);
            }
            // An item takes its type attribute, and every tag ending in array shares the array key
            // space.
            String type = tag.equals("item") ? e.getAttribute("type") : tag.endsWith("array") ? "array" : tag;
            // Public declarations get keys apart from the resources they name, so public/string/a
            // cannot displace string/a.
            String key = (tag.equals("public") ? "public/" + e.getAttribute("type") + "/" : type + "/") + name;
            Element old = map.get(key);
            // The first styleable under a key is stored as an empty shallow copy, so even its
            // first children pass through the merge below.
            if (old == null && tag.equals("declare-styleable")) map.put(key, old = (Element) e.cloneNode(false));
            if (old == null) map.put(key, e);
            else if (tag.equals("declare-styleable")) {                                                 // rule 6
                for (Element a : children(e)) {
                    // Children match by name: a new name is moved into the stored styleable, and a
                    // definition replaces a bare reference but never the other way round.
                    Element same = children(old).stream().filter(o -> o.getAttribute("name").equals(a.getAttribute("name"))).findFirst().orElse(null);
                    if (same == null) old.appendChild(a);
                    else if (!hasDef(same) && hasDef(a)) old.replaceChild(a, same);
                }
            }
        }
    }

    /**
     * Elements from later folders that share a key with an earlier one were already dropped in
     * readValues, so only the first reaches here.
     */
    static Element fix(Element e, Set<String> defined) {
        String tag = e.getTagName(), name = e.getAttribute("name");
        if (tag.equals("attr")) {                                                                       // rules 7 and 8
            boolean android = name.startsWith("android:"), top = e.getParentNode() == null;
            // A non-public android attr is dropped, whether top-level or inside a styleable.
            if (android && !publicAttrs.contains(name.substring(8))) return null;
            // The first non-android definition with a format or children is kept whole;
            // defined.add returns false for any later one.
            if (!android && hasDef(e) && defined.add(name)) return e;
            // A repeated top-level definition, or a bare attr defined elsewhere, would clash and
            // is dropped.
            if (top) return hasDef(e) || formatted.contains(name) ? null : e;   // a second top-level <attr> is a clash
            if (!hasDef(e)) return e;
            // A repeated definition inside a styleable is reduced to a bare reference: if two
            // styleables define x with format color, the second holds just an attr named x.
            Element plain = doc.createElement("attr");
            plain.setAttribute("name", name);
            return plain;
        }
        if (tag.equals("declare-styleable")) {
            // children returns a snapshot list, so removing and appending while looping is
            // allowed; replacements move to the end of the styleable.
            for (Element a : children(e)) {
                Element f = DROP.contains(a.getTagName()) ? null : fix(a, defined);
                if (f != a) e.removeChild(a);
                if (f != null && f != a) e.appendChild(f);
            }
        } else if (tag.equals("style")) {                                                               // rule 8
            for (Element i : children(e))
                if (i.getAttribute("name").startsWith("android:") && !publicAttrs.contains(i.getAttribute("name").substring(8))) e.removeChild(i);
        } else if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {                    // rule 5
            Element item = doc.createElement("item");
            item.setAttribute("type", "dimen");
            item.setAttribute("format", "fraction");
            item.setAttribute("name", name);
            item.setTextContent(e.getTextContent().trim());
            return item;
        }
        return e;
    }

    static boolean hasDef(Element a) {
        // A format attribute or any child element, such as enum or flag, counts as a definition.
        return a.hasAttribute("format") || !children(a).isEmpty();
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        // Text and comment nodes are skipped.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element c) l.add(c);
        return l;
    }

    static String expand(String text) {
        // Up to five passes resolve macros that refer to other macros; an unknown name stays
        // unchanged, and the loop stops early once no macro reference remains.
        for (int i = 0; i < 5 && text.contains("@macro/"); i++)
            text = Pattern.compile("@macro/(\\w+)").matcher(text).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        return text;
    }

    static void ids(String text, Set<String> ids) {
        // Matches both @id/x and @+id/x.
        Matcher m = Pattern.compile("@\\+?id/(\\w+)").matcher(text);
        while (m.find()) ids.add(m.group(1));
    }

    static String serialize(Element root) throws Exception {
        StringWriter w = new StringWriter();
        Transformer t = TransformerFactory.newInstance().newTransformer();
        // The transformer's declaration is left out and a utf-8 one is prepended by hand.
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new DOMSource(root), new StreamResult(w));
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + w;
    }

    // One R per library package: ints take their final id (0 if gone), styleables are recomputed and sorted.
    static void libraryR(Path build, String extraPackages) throws Exception {
        // Maps "type name" to the final hexadecimal id, taken from the app's R.txt lines of the
        // form int type name value.
        Map<String, String> fin = new HashMap<>();
        for (String l : Files.readAllLines(build.resolve("R.txt"))) {
            // A limit of four keeps an int[] value with its braces and spaces whole in p[3].
            String[] p = l.split(" ", 4);
            if (p[0].equals("int")) fin.put(p[1] + " " + p[2], p[3]);
        }
        Set<String> skip = new HashSet<>(List.of(extraPackages.split(":")));
        // aapt has already written R classes for the extra packages and for the first package
        // attribute in the manifest, so those are skipped.
        skip.add(Files.readString(MANIFEST).replaceFirst("(?s).*?package=\"([^\"]+)\".*", "$1"));
        Map<String, Map<String, Map<String, String>>> byPkg = new TreeMap<>();
        for (String a : Files.readAllLines(build.resolve("aars/list"))) {
            Path dir = build.resolve("aars/" + a);
            // The package file's text is compared as read, so it must match exactly.
            if (!Files.exists(dir.resolve("R.txt")) || skip.contains(Files.readString(dir.resolve("package")))) continue;
            Map<String, Map<String, String>> types = byPkg.computeIfAbsent(Files.readString(dir.resolve("package")), k -> new TreeMap<>());
            List<String> lines = Files.readAllLines(dir.resolve("R.txt"));
            // Attrs with no final id get distinct placeholder ids counting up from this value,
            // restarting for each library.
            int dummy = 0x7fff0000;
            for (int i = 0; i < lines.size(); i++) {
                String[] p = lines.get(i).split(" ", 4);
                if (p.length < 4) continue;
                Map<String, String> fields = types.computeIfAbsent(p[1], k -> new TreeMap<>());
                if (p[0].equals("int[]")) {
                    String[] old = p[3].replaceAll("[{} ]", "").split(",");
                    List<String[]> kids = new ArrayList<>();
                    while (i + 1 < lines.size() && lines.get(i + 1).startsWith("int styleable " + p[2] + "_")) kids.add(lines.get(++i).split(" ", 4));
                    List<long[]> ids = new ArrayList<>();   // {id, kid}
                    for (int k = 0; k < kids.size(); k++) {
                        String attr = kids.get(k)[2].substring(p[2].length() + 1);
                        // An android_ attr keeps the id from the library's own array at its old
                        // index; any other attr takes its final id.
                        String id = attr.startsWith("android_") ? old[Integer.parseInt(kids.get(k)[3])] : fin.get("attr " + attr);
                        ids.add(new long[] {id == null ? dummy++ : Long.decode(id), k});
                    }
                    // Sorted ascending so the index fields point into the sorted array: ids
                    // 0x7f010005 for Foo_bar and 0x1010001 for Foo_android_text give the array
                    // {0x1010001,0x7f010005} with Foo_android_text = 0 and Foo_bar = 1.
                    ids.sort(Comparator.comparingLong(x -> x[0]));
                    // putIfAbsent lets the first library of a package win each field; the []
                    // suffix keeps the array's key apart from the int fields.
                    fields.putIfAbsent(p[2] + "[]", "int[] " + p[2] + " = " + ids.stream().map(x -> "0x" + Long.toHexString(x[0])).collect(Collectors.joining(",", "{", "}")));
                    for (int k = 0; k < ids.size(); k++) fields.putIfAbsent(kids.get((int) ids.get(k)[1])[2], "final int " + kids.get((int) ids.get(k)[1])[2] + " = " + k);
                } else fields.putIfAbsent(p[2], "final int " + p[2] + " = " + fin.getOrDefault(p[1] + " " + p[2], "0"));
            }
        }
        Path src = build.resolve("library-r");
        deleteTree(src);
        List<File> javas = new ArrayList<>();
        for (var pkg : byPkg.entrySet()) {
            // One R per package, with a nested class per resource type and fields in key order.
            StringBuilder s = new StringBuilder("package " + pkg.getKey() + ";\npublic final class R {\n");
            for (var t : pkg.getValue().entrySet()) {
                s.append("public static final class ").append(t.getKey()).append(" {\n");
                for (String f : t.getValue().values()) s.append("public static ").append(f).append(";\n");
                s.append("}\n");
            }
            Path java = src.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(java.getParent());
            Files.writeString(java, s.append("}\n"));
            javas.add(java.toFile());
        }
        var javac = ToolProvider.getSystemJavaCompiler();
        var fm = javac.getStandardFileManager(null, null, null);
        // A compile error throws, so main never reaches the stamp.
        if (!javac.getTask(null, fm, null, List.of("-d", build.resolve("classes").toString(), "-nowarn", "-encoding", "UTF-8"), null,
                fm.getJavaFileObjectsFromFiles(javas)).call()) throw new IllegalStateException("library R classes do not compile");
        System.out.println("Resources merged, aapt done, library R classes: " + javas.size());
    }

    /**
     * The latest modification time of any file under the given paths, or 0 when none exist.
     */
    static long newest(List<Path> paths) throws IOException {
        long t = 0;
        for (Path p : paths) if (Files.exists(p)) try (Stream<Path> s = Files.walk(p)) {
            for (Path f : (Iterable<Path>) s::iterator) t = Math.max(t, Files.getLastModifiedTime(f).toMillis());
        }
        return t;
    }

    static List<Path> list(Path dir) throws IOException {
        // Sorted so merge order, and thus which duplicate wins, does not depend on the listing
        // order of the file system.
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().toList(); }
    }

    static void deleteTree(Path p) throws IOException {
        // Reverse order deletes each child before its parent directory.
        if (Files.exists(p)) try (Stream<Path> s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
    }
}
