/*
 * Turns the AARs of a build into inputs the rest of the build can use: their class files are
 * unpacked for compilation, their resources are made readable for an old aapt, and then aapt runs
 * once over everything. main drives every step in order, reading its settings from the static arg
 * map that it fills first. stale and writeStamp compare a name-and-size listing of the AARs with a
 * stamp file, so unpacking and extraction are redone only when that listing changes. Macros are
 * gathered from all main AARs before any resource is rewritten, so a use can be resolved whichever
 * AAR defines it.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (generate-sources), run as {@code java build/AarResources.java key=value ...}.
 *
 * <ol>
 * <li>Unzips each AAR's classes.jar and libs/*.jar into {@code classes} (AARs found only in
 *     {@code testAars}, i.e. brought by test dependencies, into {@code testClasses}).</li>
 * <li>Copies each main AAR's res/ and R.txt to {@code work}/&lt;aar&gt;/, rewriting what Debian's aapt v1
 *     (Android 10) rejects, and reads its package from AndroidManifest.xml.</li>
 * <li>Runs {@code aapt package} over the app's res (first, so it wins) and every AAR's res, writing
 *     R.java for the app and each library package to {@code r} and the resource APK to {@code apk}.</li>
 * </ol>
 * Steps 1 and 2 are skipped while the AARs (names, sizes) are those of the last run; aapt always runs.
 * Keys: aars, testAars, classes, testClasses, work, manifest, res, assets, package, framework, aapt, r, apk.
 */
public class AarResources {
    /**
     * Matches a self-closing or empty <id> element and captures its attributes with their leading
     * space, so <id name="x"/> becomes <item type="id" name="x"/>.
     */
    static final Pattern ID_TAG = Pattern.compile("<id(\\s[^>]*?)\\s*(?:/>|>\\s*</id>)");
    /**
     * DOTALL lets a macro body span lines, and the trailing whitespace is consumed so that
     * removing a definition leaves no blank line.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Only the opening tag of an android:-named attr is matched, and rewrite strips format
     * attributes inside that tag alone.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\b[^>]*\\bname=\"android:[^\"]*\"[^>]*>");
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
    /**
     * Catches percentage dimens such as <dimen name="w">50%</dimen> or 25%p, which rewrite turns
     * into <item type="dimen" format="fraction" name="w">50%</item>.
     */
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen(\\s[^>]*)>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
    /**
     * A bare android:lStar declaration is renamed to a local float attr android_lStar instead of
     * referring to the framework.
     */
    static final Pattern LSTAR = Pattern.compile("<attr\\s+name=\"android:lStar\"\\s*/>");
    static final Pattern PACKAGE = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);
    static final Pattern VERSION_QUALIFIER = Pattern.compile("v(\\d+)");
    static final int MAX_API = 29; // framework-res.apk of Debian's android-framework-res

    /**
     * Filled once by main before anything else runs; need fails on a key that is absent.
     */
    static Map<String, String> arg = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            // Only the first '=' splits, so a value may itself contain '='; an argument without
            // one aborts the run.
            int i = a.indexOf('=');
            if (i < 0) throw new IllegalArgumentException("expected key=value: " + a);
            arg.put(a.substring(0, i), a.substring(i + 1));
        }
        long start = System.currentTimeMillis();
        List<Path> aars = listAars(Path.of(need("aars")));
        Set<String> mainNames = aars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        List<Path> testAars = new ArrayList<>();
        // AARs whose file names are also in the main list are dropped, so a library is unpacked
        // only into classes and never twice.
        if (arg.containsKey("testAars"))
            for (Path p : listAars(Path.of(arg.get("testAars"))))
                if (!mainNames.contains(p.getFileName().toString())) testAars.add(p);

        // Each part is redone only when the set of AARs (names and sizes) changed: see stamp()
        Path classes = Path.of(need("classes")), testClasses = Path.of(need("testClasses"));
        if (stale(classes.resolve(".aar-classes.stamp"), aars))
            for (Path aar : aars) unpackJars(aar, classes);
        if (stale(testClasses.resolve(".aar-classes.stamp"), testAars))
            for (Path aar : testAars) unpackJars(aar, testClasses);
        Path work = Path.of(need("work"));
        Path workStamp = work.resolve(".stamp");
        // The whole work tree goes, so resources of AARs no longer present cannot linger.
        if (stale(workStamp, aars)) {
            deleteTree(work);
            Map<String, String> macros = new HashMap<>();
            // Every definition is collected before any file is extracted, because rewrite resolves
            // uses against this map.
            for (Path aar : aars) collectMacros(aar, macros);
            // The directory is the file name without .aar, for example foo-1.0.aar goes to
            // work/foo-1.0.
            for (Path aar : aars) extractResources(aar, work.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", "")), macros);
        }
        List<Path> libRes = new ArrayList<>();
        LinkedHashSet<String> extraPackages = new LinkedHashSet<>();
        // This runs even when extraction was skipped, reading back what an earlier run wrote. A
        // library gets its own R class only if its R.txt has content and its package differs from
        // the app's; the LinkedHashSet keeps AAR order and drops repeats.
        for (Path aar : aars) {
            Path dir = work.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            if (Files.isDirectory(dir.resolve("res"))) libRes.add(dir.resolve("res"));
            Path pkgFile = dir.resolve("package.txt"), rTxt = dir.resolve("R.txt");
            String pkg = Files.exists(pkgFile) ? Files.readString(pkgFile).trim() : null;
            boolean nonEmptyR = Files.exists(rTxt) && !Files.readString(rTxt).isBlank();
            if (nonEmptyR && pkg != null && !pkg.equals(arg.get("package"))) extraPackages.add(pkg);
        }
        // Stamps are written only after all three parts have succeeded, so a run that fails
        // partway redoes them next time.
        writeStamp(classes.resolve(".aar-classes.stamp"), aars);
        writeStamp(testClasses.resolve(".aar-classes.stamp"), testAars);
        writeStamp(workStamp, aars);

        // aapt
        Path rDir = Path.of(need("r"));
        // Cleared first so that R.java files of packages no longer passed to aapt do not stay
        // behind.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Path apk = Path.of(need("apk"));
        Files.createDirectories(apk.getParent());
        List<String> cmd = new ArrayList<>(List.of(arg.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "-M", need("manifest"), "-I", need("framework"),
                "-J", rDir.toString(), "-F", apk.toString()));
        String assets = arg.get("assets");
        if (assets != null && Files.isDirectory(Path.of(assets))) cmd.addAll(List.of("-A", assets));
        String res = need("res");
        if (Files.isDirectory(Path.of(res))) cmd.addAll(List.of("-S", res));
        for (Path p : libRes) cmd.addAll(List.of("-S", p.toString()));
        if (!extraPackages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", extraPackages)));
        // stderr is merged into stdout and read to the end before waitFor, so aapt cannot stall on
        // a full pipe.
        Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(proc.getInputStream().readAllBytes(), "UTF-8");
        int rc = proc.waitFor();
        if (!out.isBlank()) System.out.print(out);
        if (rc != 0) {
            System.err.println("aapt failed (exit " + rc + "): " + String.join(" ", cmd));
            System.exit(1);
        }
        // The +1 counts the app's own R package next to the extra ones.
        System.out.printf("AarResources: %d AARs (%d test-only), %d res dirs, %d R packages, %d ms%n",
                aars.size(), testAars.size(), libRes.size(), extraPackages.size() + 1,
                System.currentTimeMillis() - start);
    }

    static String need(String key) {
        String v = arg.get(key);
        if (v == null) throw new IllegalArgumentException("missing argument " + key + "=...");
        return v;
    }

    /**
     * One "name size" line per AAR, such as "foo.aar 1234\n"; listAars sorts the list, so the same
     * set always gives the same text.
     */
    static String stamp(List<Path> aars) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Path p : aars) sb.append(p.getFileName()).append(' ').append(Files.size(p)).append('\n');
        return sb.toString();
    }

    /**
     * A missing stamp counts as stale; an empty AAR list gives an empty stamp, which matches an
     * empty file.
     */
    static boolean stale(Path stampFile, List<Path> aars) throws IOException {
        return !Files.exists(stampFile) || !Files.readString(stampFile).equals(stamp(aars));
    }

    static void writeStamp(Path stampFile, List<Path> aars) throws IOException {
        Files.createDirectories(stampFile.getParent());
        Files.writeString(stampFile, stamp(aars));
    }

    /** res/ (rewritten), R.txt and the manifest's package of one AAR into {@code dir}. */
    static void extractResources(Path aar, Path dir, Map<String, String> macros) throws IOException {
        Files.createDirectories(dir);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("AndroidManifest.xml")) {
                    Matcher m = PACKAGE.matcher(read(zip, e));
                    if (m.find()) Files.writeString(dir.resolve("package.txt"), m.group(1) + "\n");
                } else if (n.equals("R.txt")) {
                    Files.write(dir.resolve("R.txt"), zip.getInputStream(e).readAllBytes());
                } else if (n.startsWith("res/")) {
                    String[] parts = n.split("/");
                    if (parts.length != 3 || tooNew(parts[1])) continue;
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    if (n.endsWith(".xml")) Files.writeString(out, rewrite(parts[1], read(zip, e), macros));
                    else Files.write(out, zip.getInputStream(e).readAllBytes());
                }
            }
        }
    }

    /**
     * A missing directory gives an empty list; sorting by path fixes the order that stamp and
     * unpacking follow.
     */
    static List<Path> listAars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /** classes.jar and libs/*.jar into {@code dest}. */
    static void unpackJars(Path aar, Path dest) throws IOException {
        // Nested jars are read as streams without temporary files. A later entry overwrites a file
        // with the same path, so across AARs the last one in sorted order wins.
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            String cn = c.getName();
                            if (c.isDirectory() || skipJarEntry(cn)) continue;
                            // Entries whose normalized path would leave dest are skipped.
                            Path out = dest.resolve(cn).normalize();
                            if (!out.startsWith(dest)) continue;
                            // readAllBytes on a ZipInputStream reads only the current entry.
                            byte[] b = jar.readAllBytes();
                            Files.createDirectories(out.getParent());
                            Files.write(out, b);
                        }
                    }
            }
        }
    }

    /**
     * Upper-casing makes the META-INF checks case-insensitive; module descriptors, the jar
     * manifest and .SF/.RSA/.DSA signature files are left out of the merged directory.
     */
    static boolean skipJarEntry(String n) {
        String u = n.toUpperCase(Locale.ROOT);
        return n.endsWith("module-info.class") || u.equals("META-INF/MANIFEST.MF")
                || (u.startsWith("META-INF/") && (u.endsWith(".SF") || u.endsWith(".RSA") || u.endsWith(".DSA")));
    }

    /** Resource folders with a version qualifier above what the framework APK knows. */
    static boolean tooNew(String folder) {
        // Only qualifiers after the first dash that are exactly v plus digits count: values-v31
        // gives 31 > 29 and is too new, values-night-v29 passes, and plain values has no
        // qualifiers.
        String[] q = folder.split("-");
        for (int i = 1; i < q.length; i++) {
            Matcher m = VERSION_QUALIFIER.matcher(q[i]);
            if (m.matches() && Integer.parseInt(m.group(1)) > MAX_API) return true;
        }
        return false;
    }

    /** {@code <macro>} values (material): aapt v1 knows no macros, their uses get the value inlined. */
    static void collectMacros(Path aar, Map<String, String> macros) throws IOException {
        // Only values* XML files that mention "<macro" are parsed; a name defined twice keeps the
        // later AAR's value.
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (!n.startsWith("res/values") || !n.endsWith(".xml")) continue;
                String s = read(zip, e);
                if (!s.contains("<macro")) continue;
                Matcher m = MACRO.matcher(s);
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    static String resolveMacro(String value, Map<String, String> macros, int depth) {
        if (depth > 20) throw new IllegalStateException("macro cycle at " + value);
        Matcher m = MACRO_REF.matcher(value);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String v = macros.get(m.group(1));
            if (v == null) throw new IllegalStateException("unknown macro @macro/" + m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(resolveMacro(v, macros, depth + 1)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Rewrites a library resource XML so that aapt v1 accepts it. */
    static String rewrite(String folder, String s, Map<String, String> macros) {
        if (folder.equals("values") || folder.startsWith("values-")) {
            s = ID_TAG.matcher(s).replaceAll("<item type=\"id\"$1/>");
            if (s.contains("<macro")) s = MACRO.matcher(s).replaceAll("");
            s = replaceAll(ANDROID_ATTR, s, t -> FORMAT.matcher(t).replaceAll(""));
            s = PERCENT_DIMEN.matcher(s).replaceAll("<item type=\"dimen\" format=\"fraction\"$1>$2</item>");
            s = LSTAR.matcher(s).replaceAll("<attr name=\"android_lStar\" format=\"float\"/>");
        }
        if (folder.equals("layout") || folder.startsWith("layout-")) s = s.replace("\"@id/", "\"@+id/");
        if (s.contains("@macro/")) s = resolveMacro(s, macros, 0);
        return s;
    }

    /**
     * Like Matcher.replaceAll, but the replacement is computed from each match and inserted
     * literally.
     */
    static String replaceAll(Pattern p, String s, java.util.function.UnaryOperator<String> f) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m.group())));
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Entries are decoded as UTF-8.
     */
    static String read(ZipFile zip, ZipEntry e) throws IOException {
        try (InputStream in = zip.getInputStream(e)) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * Reverse order puts children before their parents, so each directory is empty when it is
     * deleted; a missing path does nothing.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
