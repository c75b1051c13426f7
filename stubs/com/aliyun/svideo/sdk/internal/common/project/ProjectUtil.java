// Stand-in for the Aliyun short-video SDK's ProjectUtil: project workspaces and project files.
package com.aliyun.svideo.sdk.internal.common.project;

import android.content.Context;
import android.util.Log;

import com.aliyun.jasonparse.JSONSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class ProjectUtil {
    private static final String PROJECT_FILE = "project.json";

    /**
     * The folder that holds the app's projects, one sub-folder each.
     */
    public static File newWorkspace(Context context) {
        File workspace = new File(context.getFilesDir(), "svideo_projects");
        workspace.mkdirs();
        return workspace;
    }

    public static Project newProject(File workspace) {
        File dir = new File(workspace, String.valueOf(System.currentTimeMillis()));
        if (!dir.mkdirs() && !dir.isDirectory()) {
            return null;
        }
        Project project = new Project();
        project.setProjectFile(new File(dir, PROJECT_FILE));
        return project;
    }

    public static boolean writeProject(Project project, File file, JSONSupport json) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.writeValue(project).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.e("AliYunLog", "write project failed: " + file, e);
            return false;
        }
    }

    /**
     * Null when the file can't be read as a project.
     */
    public static Project readProject(File file, JSONSupport json) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            Project project = json.readValue(new String(data, 0, read, StandardCharsets.UTF_8), Project.class);
            if (project != null) {
                project.setProjectFile(file);
            }
            return project;
        } catch (IOException | RuntimeException e) {
            Log.e("AliYunLog", "read project failed: " + file, e);
            return null;
        }
    }
}
