/*
 * Sends a named task to a device asynchronously through execute_task on connect/tasks_mgmt, and
 * builds the partner-prefixed app ids that AntitheftCommands also uses. INSTANCE is the one
 * TaskCommandsImpl, and AntitheftCommands reaches it through inheritance.
 */
package app.connect;

import android.content.Context;

import org.json.JSONObject;

public class TaskCommands {
    public static final TaskCommands.TaskCommandsImpl INSTANCE = new TaskCommands.TaskCommandsImpl();

    public static final class TaskCommandsImpl extends TaskCommands {
        private TaskCommandsImpl() {
        }

        /**
         * Checks only task and appIdSuffix for null; a null deviceId leaves device_id out, and a
         * null taskParams is sent as {}. ensureHandler runs before the arguments are built, and
         * the result goes to listener rather than being returned.
         */
        public final void sendTask(Context context, ConnectTypes.TaskId task, String deviceId, ConnectTypes.AppId appIdSuffix, JSONObject taskParams, ResultListener listener) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "task");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appIdSuffix, "appIdSuffix");
            ServiceClient.DEFAULT.ensureHandler();

            try {
                String taskName = ConnectTypes.taskName(task);
                JSONObject dest = new JSONObject();
                dest.put("device_id", deviceId);
                dest.put("app_id", this.buildAppId(context, appIdSuffix));
                JSONObject args = new JSONObject();
                args.put("task_name", taskName);
                if (taskParams == null) {
                    taskParams = new JSONObject();
                }

                args.put("task_params", taskParams);
                args.put("connect_destination", dest);
                ServiceClient.DEFAULT.sendAndDeliver(context, "connect/tasks_mgmt", "execute_task", listener, args, null);
            } catch (Throwable ex) {
                throw sneakyThrow(ex);
            }
        }

        /**
         * Joins the partner id and the enum's value with a dot, so APP_ID_BOX_V2 gives the partner
         * id followed by ".boxse"; a null suffix is written as the text null by string
         * concatenation.
         */
        public final String buildAppId(Context context, ConnectTypes.AppId suffix) {
            return ConnectPrefs.getPartnerId(context) + "." + suffix;
        }

        // Rethrows any throwable, checked ones included, without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
