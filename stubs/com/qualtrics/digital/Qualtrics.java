// Stand-in for the Qualtrics intercept SDK, which no registry here serves and which loads each
// project's intercepts from Qualtrics' servers: PROJECTS takes the servers' place.
package com.qualtrics.digital;

import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Qualtrics {
    /** "brandId/projectId" to the project's intercepts in order, each with the property values it asks for. */
    public static final Map<String, Map<String, Map<String, String>>> PROJECTS = new HashMap<>();
    private static final Qualtrics INSTANCE = new Qualtrics();

    public final Properties properties = new Properties();
    private Map<String, Map<String, String>> intercepts;

    public static Qualtrics instance() {
        return INSTANCE;
    }

    public void initializeProject(String brandId, String projectId, String extRefId, Context context) {
        intercepts = PROJECTS.get(brandId + "/" + projectId);
        if (intercepts == null) {
            throw new IllegalArgumentException("No project " + projectId + " for brand " + brandId);
        }
    }

    public void evaluateProject(IQualtricsProjectEvaluationCallback callback) {
        if (intercepts == null) {
            throw new IllegalStateException("No project initialized");
        }
        Map<String, TargetingResult> results = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> intercept : intercepts.entrySet()) {
            boolean passed = properties.values.entrySet().containsAll(intercept.getValue().entrySet());
            results.put(intercept.getKey(), new TargetingResult(passed));
        }
        callback.run(results);
    }

    public void displayIntercept(Context context, String interceptId) {
        new AlertDialog.Builder(context).setTitle(interceptId).show();
    }
}
