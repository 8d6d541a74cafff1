package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.box.settings.PasswordStrength;
import app.common2.Result;
import app.connect.ConnectTypes.TaskId;
import app.connect.DataError;
import app.data.threat.DeviceTask;
import app.data.threat.DeviceTask.TaskState;
import app.data.threat.DeviceTaskPlanner;
import app.data.threat.TaskResultParser;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the remote tasks rest on: the Windows lock password rating and checklist, and task states. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTaskRulesTest {
    private static final PasswordStrength.Companion RULES = PasswordStrength.Companion;

    @Test
    public void lockPasswordRatingAndChecklist() {
        assertEquals(PasswordStrength.EMPTY, RULES.ratePassword(""));
        assertEquals(PasswordStrength.WEAK, RULES.ratePassword("Ab1!xyz"));
        assertEquals(PasswordStrength.POOR, RULES.ratePassword("abcdefgh"));
        assertEquals(PasswordStrength.GOOD, RULES.ratePassword("Abcdefgh"));
        assertEquals(PasswordStrength.GOOD, RULES.ratePassword("abcdefg1"));
        assertEquals(PasswordStrength.STRONG, RULES.ratePassword("Abcdefg1"));
        // The checklist: eight characters, both cases, and a character other than a letter.
        assertFalse(RULES.isLongEnough("Abcdef1"));
        assertFalse(RULES.hasMixedCase("ABCDEFG1"));
        assertFalse(RULES.containsLetter("Abcdefgh"));
        assertTrue(RULES.containsLetter("Abcdefg!"));
    }

    @Test
    public void taskStatesFromTheCloudAndTheirTransitions() throws Exception {
        assertEquals(TaskState.PENDING, DeviceTaskPlanner.parseTaskState("pending"));
        assertEquals(TaskState.RUNNING, DeviceTaskPlanner.parseTaskState("running"));
        assertEquals(TaskState.IDLE, DeviceTaskPlanner.parseTaskState("Running"));
        // A start reply gives its state; an error reply, a DataError or no reply fails.
        Result<TaskState> started = TaskResultParser.parseTaskStateResult(new JSONObject("{'status':'ok','task_state':'pending'}"));
        assertEquals(TaskState.PENDING, ((Result.Data<TaskState>) started).getResponse());
        assertTrue(TaskResultParser.parseTaskStateResult(new JSONObject("{'status':'error'}")) instanceof Result.Error);
        assertTrue(TaskResultParser.parseTaskStateResult(DataError.genericError()) instanceof Result.Error);
        assertTrue(TaskResultParser.parseTaskStateResult(null) instanceof Result.Error);
        // A new task is idle; a started one runs and goes back to idle, under the names the store keeps.
        DeviceTask lock = new DeviceTask(0, "d1", TaskId.TASK_ID_LOCK);
        assertEquals(TaskState.IDLE, lock.getState());
        lock.setState(TaskState.RUNNING);
        assertEquals("running", lock.getStateName());
        assertEquals(TaskState.RUNNING, lock.getState());
        lock.setState(TaskState.IDLE);
        assertEquals("idle", lock.getStateName());
        // A summary of several tasks: a task the reply leaves out is skipped, a value not an object is idle.
        List<DeviceTask> tasks = TaskResultParser.parseResults(new JSONObject("{'quick_scan':{'task_state':'running','last_update':5},'scan':'x'}"),
                List.of(TaskId.TASK_ID_QSCAN, TaskId.TASK_ID_SCAN, TaskId.TASK_ID_CLEAN), "d1");
        assertEquals(2, tasks.size());
        assertEquals(TaskState.RUNNING, tasks.get(0).getState());
        assertEquals(5, tasks.get(0).getStartedAt());
        assertEquals(TaskState.IDLE, tasks.get(1).getState());
    }
}
