// Stand-in for Minecraft's MutableComponent: a Component that more components can be appended to.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MutableComponent implements Component {

    /** %%, %s or %N$s. */
    private static final Pattern FORMAT = Pattern.compile("%(?:%|(\\d+)\\$s|s)");
    /** Lang files read so far, by namespace (an empty map when there is none). */
    private static final Map<String, Map<String, String>> LANG_FILES = new ConcurrentHashMap<>();

    /** Literal text, or null for a translatable component. */
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent ofLiteral(String text) {
        return new MutableComponent(text, null, null);
    }

    static MutableComponent ofTranslatable(String key, Object[] args) {
        return new MutableComponent(null, key, args);
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : translate());
        for (Component sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    private String translate() {
        String pattern = lookUp(key);
        if (pattern == null) {
            return key;
        }
        Matcher matcher = FORMAT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement;
            if (matcher.group().equals("%%")) {
                replacement = "%";
            } else {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                replacement = index >= 0 && index < args.length ? argString(args[index]) : matcher.group();
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static String argString(Object arg) {
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }

    /** Tries each dot-separated part of the key as the namespace whose lang file holds it. */
    private static String lookUp(String key) {
        // Minecraft looks keys up in the game's loaded language rather than guessing namespaces
        // from the key; here only en_us.json files on the class path are searched, so the key
        // item.mymod.tool tries the namespaces item, mymod and then tool.
        for (String namespace : key.split("\\.")) {
            if (namespace.isEmpty()) {
                continue;
            }
            String value = LANG_FILES.computeIfAbsent(namespace, MutableComponent::loadLangFile).get(key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static Map<String, String> loadLangFile(String namespace) {
        // Only English is read in this stub; Minecraft uses the selected language, with English as
        // the fallback.
        String path = "assets/" + namespace + "/lang/en_us.json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = MutableComponent.class.getClassLoader();
        }
        Map<String, String> entries = new HashMap<>();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) {
                return entries;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonElement json = JsonParser.parseReader(reader);
                if (json instanceof JsonObject object) {
                    for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                        if (entry.getValue().isJsonPrimitive()) {
                            entries.put(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An unreadable file counts as no file: its keys stay untranslated.
            entries.clear();
        }
        return entries;
    }
}
