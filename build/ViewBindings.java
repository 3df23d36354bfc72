import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Build step (generate-sources), run as {@code java build/ViewBindings.java key=value ...}:
 * AGP-style view binding classes from {@code layouts}/*.xml into {@code out}, package
 * {@code package}.databinding. foo_bar.xml gives FooBarBinding: getRoot(), a public final field per
 * view with an android:id (document order, root included), the public constructor (root, fields...),
 * bind(View), inflate(LayoutInflater) and inflate(LayoutInflater, ViewGroup, boolean).
 * Keys: layouts, out, package. Layouts with a {@code <merge>} root or tools:viewBindingIgnore are skipped.
 */
public class ViewBindings {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";
    static final Set<String> ANDROID_VIEW = Set.of("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView");
    static final Set<String> ANDROID_WEBKIT = Set.of("WebView");

    record Field(String name, String type, String idRef, String bindingType) {}

    public static void main(String[] args) throws Exception {
        Map<String, String> arg = new HashMap<>();
        for (String a : args) {
            int i = a.indexOf('=');
            arg.put(a.substring(0, i), a.substring(i + 1));
        }
        Path layouts = Path.of(arg.get("layouts")), out = Path.of(arg.get("out"));
        String pkg = arg.get("package");
        Path outDir = out.resolve(pkg.replace('.', '/')).resolve("databinding");
        if (Files.exists(out))
            try (Stream<Path> s = Files.walk(out)) {
                for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
            }
        Files.createDirectories(outDir);
        if (!Files.isDirectory(layouts)) {
            System.out.println("ViewBindings: no " + layouts);
            return;
        }
        List<Path> files;
        try (Stream<Path> s = Files.list(layouts)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Map<String, Element> roots = new LinkedHashMap<>();
        for (Path f : files) {
            Element root = dbf.newDocumentBuilder().parse(f.toFile()).getDocumentElement();
            roots.put(f.getFileName().toString().replaceFirst("\\.xml$", ""), root);
        }
        int n = 0;
        for (Map.Entry<String, Element> e : roots.entrySet()) {
            Element root = e.getValue();
            if (root.getTagName().equals("merge") || "true".equals(root.getAttributeNS(TOOLS, "viewBindingIgnore")))
                continue;
            Files.writeString(outDir.resolve(className(e.getKey()) + ".java"), generate(pkg, e.getKey(), root, roots));
            n++;
        }
        System.out.println("ViewBindings: " + n + " binding classes in " + outDir);
    }

    static String className(String layout) {
        return pascal(layout) + "Binding";
    }

    static String pascal(String s) {
        StringBuilder sb = new StringBuilder();
        for (String part : s.split("_"))
            if (!part.isEmpty()) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        return sb.toString();
    }

    static String camel(String s) {
        String p = pascal(s);
        return p.isEmpty() ? p : Character.toLowerCase(p.charAt(0)) + p.substring(1);
    }

    /** Java type of a view tag. */
    static String viewType(Element el) {
        String override = el.getAttributeNS(TOOLS, "viewBindingType");
        String tag = override.isEmpty() ? el.getTagName() : override;
        if (tag.equals("view") && el.hasAttribute("class")) tag = el.getAttribute("class");
        if (tag.contains(".")) return tag.replace('$', '.');
        if (ANDROID_VIEW.contains(tag)) return "android.view." + tag;
        if (ANDROID_WEBKIT.contains(tag)) return "android.webkit." + tag;
        return "android.widget." + tag;
    }

    static void collect(Element el, Map<String, Element> roots, List<Field> fields, Set<String> seen, boolean isRoot) {
        String id = el.getAttributeNS(ANDROID, "id");
        String tag = el.getTagName();
        if (!id.isEmpty() && !tag.equals("fragment") && !tag.equals("requestFocus")) {
            String ref, name;
            if (id.startsWith("@android:id/")) {
                name = id.substring("@android:id/".length());
                ref = "android.R.id." + name;
            } else {
                name = id.substring(id.indexOf('/') + 1);
                ref = "R.id." + name;
            }
            String field = camel(name);
            if (seen.add(field)) {
                if (tag.equals("include")) {
                    String layout = el.getAttribute("layout").replaceFirst("^@layout/", "");
                    Element inc = roots.get(layout);
                    if (inc != null && !inc.getTagName().equals("merge")
                            && !"true".equals(inc.getAttributeNS(TOOLS, "viewBindingIgnore")))
                        fields.add(new Field(field, className(layout), ref, className(layout)));
                    else fields.add(new Field(field, "android.view.View", ref, null));
                } else {
                    fields.add(new Field(field, viewType(el), ref, null));
                }
            }
        }
        if (tag.equals("include")) return;
        for (Node c = el.getFirstChild(); c != null; c = c.getNextSibling())
            if (c instanceof Element) collect((Element) c, roots, fields, seen, false);
    }

    static String generate(String pkg, String layout, Element root, Map<String, Element> roots) {
        String cls = className(layout);
        String rootType = viewType(root);
        List<Field> fields = new ArrayList<>();
        collect(root, roots, fields, new HashSet<>(), true);
        String rootId = root.getAttributeNS(ANDROID, "id");
        String rootField = rootId.isEmpty() ? null : camel(rootId.substring(rootId.indexOf('/') + 1));

        StringBuilder s = new StringBuilder();
        s.append("// Generated by build/ViewBindings.java from res/layout/").append(layout).append(".xml. Do not edit.\n");
        s.append("package ").append(pkg).append(".databinding;\n\n");
        s.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n");
        s.append("import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\n");
        s.append("import androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\n");
        s.append("import ").append(pkg).append(".R;\n\n");
        s.append("public final class ").append(cls).append(" implements ViewBinding {\n");
        s.append("  @NonNull\n  private final ").append(rootType).append(" rootView;\n");
        for (Field f : fields) s.append("\n  @NonNull\n  public final ").append(f.type).append(' ').append(f.name).append(";\n");

        // constructor
        s.append("\n  public ").append(cls).append("(@NonNull ").append(rootType).append(" rootView");
        for (Field f : fields) s.append(", @NonNull ").append(f.type).append(' ').append(f.name);
        s.append(") {\n    this.rootView = rootView;\n");
        for (Field f : fields) s.append("    this.").append(f.name).append(" = ").append(f.name).append(";\n");
        s.append("  }\n");

        s.append("\n  @Override\n  @NonNull\n  public ").append(rootType).append(" getRoot() {\n    return rootView;\n  }\n");

        String r = "R.layout." + layout;
        s.append("\n  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater) {\n")
                .append("    return inflate(inflater, null, false);\n  }\n");
        s.append("\n  @NonNull\n  public static ").append(cls)
                .append(" inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {\n")
                .append("    View root = inflater.inflate(").append(r).append(", parent, false);\n")
                .append("    if (attachToParent) {\n      parent.addView(root);\n    }\n")
                .append("    return bind(root);\n  }\n");

        // bind
        s.append("\n  @NonNull\n  public static ").append(cls).append(" bind(@NonNull View rootView) {\n");
        List<String> ctorArgs = new ArrayList<>();
        ctorArgs.add("(" + rootType + ") rootView");
        boolean needsId = fields.stream().anyMatch(f -> !f.name.equals(rootField));
        if (needsId) s.append("    int id;\n    missingId: {\n");
        String ind = needsId ? "      " : "    ";
        for (Field f : fields) {
            if (f.name.equals(rootField)) {
                s.append(ind).append(f.type).append(' ').append(f.name).append(" = (").append(f.type).append(") rootView;\n");
                ctorArgs.add(f.name);
                continue;
            }
            s.append(ind).append("id = ").append(f.idRef).append(";\n");
            if (f.bindingType != null) {
                s.append(ind).append("View ").append(f.name).append(" = ViewBindings.findChildViewById(rootView, id);\n");
                s.append(ind).append("if (").append(f.name).append(" == null) {\n")
                        .append(ind).append("  break missingId;\n").append(ind).append("}\n");
                s.append(ind).append(f.bindingType).append(" binding_").append(f.name).append(" = ")
                        .append(f.bindingType).append(".bind(").append(f.name).append(");\n");
                ctorArgs.add("binding_" + f.name);
            } else {
                s.append(ind).append(f.type).append(' ').append(f.name).append(" = ViewBindings.findChildViewById(rootView, id);\n");
                s.append(ind).append("if (").append(f.name).append(" == null) {\n")
                        .append(ind).append("  break missingId;\n").append(ind).append("}\n");
                ctorArgs.add(f.name);
            }
            s.append('\n');
        }
        s.append(ind).append("return new ").append(cls).append('(').append(String.join(", ", ctorArgs)).append(");\n");
        if (needsId) {
            s.append("    }\n");
            s.append("    String missingId = rootView.getResources().getResourceName(id);\n");
            s.append("    throw new NullPointerException(\"Missing required view with ID: \" + missingId);\n");
        }
        s.append("  }\n}\n");
        return s.toString();
    }
}
