/*
 * Connects JavaScript calls from a Cordova app to the Qualtrics SDK singleton. execute sends three
 * action names to private methods, which call the SDK and answer through the callback context. Any
 * exception goes back as an error carrying its message and stack trace. Evaluation runs
 * asynchronously and shows the intercept for each passing entry.
 */
package cordova.plugin.qualtrics;

import com.qualtrics.digital.IQualtricsProjectEvaluationCallback;
import com.qualtrics.digital.TargetingResult;

import java.util.Arrays;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class Qualtrics extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if (action.equals("initializeProject")) {
            // Arguments are read by position as brand, project and zone identifiers, and the
            // current activity is passed along.
            this.initializeProject(args.getString(0), args.getString(1), args.getString(2), callbackContext);
            return true;
        }
		else if(action.equals("setProperty")) {
			this.setProperty(args.getString(0), args.getString(1), callbackContext);
			return true;
		}
		else if(action.equals("evaluateProject")) {
			this.evaluateProject(callbackContext);
			return true;
		}
		// Returning false for any other action tells Cordova the action is not recognized.
		return false;
	}
	
	private void initializeProject(final String brandId, final String projectId, final String zoneId, final CallbackContext callbackContext) {	
		try {
			com.qualtrics.digital.Qualtrics.instance().initializeProject(brandId, projectId, zoneId, cordova.getActivity());
			callbackContext.success();
		}
		catch(Exception e) {
			callbackContext.error(e.getMessage() + "..." + Arrays.toString(e.getStackTrace()));
		}
	}
	
	private void setProperty(final String key, final String value, final CallbackContext callbackContext) {
		try {
			com.qualtrics.digital.Qualtrics.instance().properties.setString(key, value);
			callbackContext.success();
		}
		catch(Exception e) {
			callbackContext.error(e.getMessage() + "..." + Arrays.toString(e.getStackTrace()));
		}
	}

	private void evaluateProject(final CallbackContext callbackContext) {
		try {
			com.qualtrics.digital.Qualtrics.instance().evaluateProject(new IQualtricsProjectEvaluationCallback() {
			    @Override
			    public void run(Map<String, TargetingResult> targetingResults) {
					try {
						// Stays empty when nothing passes; when several pass, each is displayed
						// but only the last key in map iteration order is returned.
						String passedString = "";
				    	for (Map.Entry<String, TargetingResult> entry : targetingResults.entrySet()) {
				    		if(entry.getValue().passed()){
						    	com.qualtrics.digital.Qualtrics.instance().displayIntercept(cordova.getActivity(), entry.getKey());
						    	passedString = entry.getKey();
				    		}
				    	}
				    	// Success is sent from inside the SDK callback, so JavaScript gets its
				    	// answer only after evaluation finishes.
				    	callbackContext.success(passedString);
				    }
				    catch(Exception e) {
				    	callbackContext.error("Exception 1: " + e.getMessage() + "..." + Arrays.toString(e.getStackTrace()));
				    }
			    }
			});
		}
		catch(Exception e) {
			// Covers failures while starting evaluation, while errors inside the callback are
			// reported as "Exception 1".
			callbackContext.error("Exception 2: " + e.getMessage() + "..." + Arrays.toString(e.getStackTrace()));
		}
	}
	
}
