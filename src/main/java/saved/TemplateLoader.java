package saved;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the saved posters of a folder: its .png/.jpg files, newest first. The NAME.json templates
 * beside them are skipped.
 */
public class TemplateLoader {
    Context context;

    public TemplateLoader(Context context) {
        this.context = context;
    }

    public List<SavedTemplate> loadTemplates(File dir) {
        List<SavedTemplate> templates = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null)
            return templates;
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg")))
                templates.add(new SavedTemplate(name, file.getAbsolutePath()));
        }
        return templates;
    }
}
