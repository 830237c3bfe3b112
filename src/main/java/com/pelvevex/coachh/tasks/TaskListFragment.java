/*
 * Shows six fixed task rows and fills them from a task list fetched from the server. Creating the
 * view resets the shared name and status lists in mApp and enqueues the request, but only when a
 * connection is present. The response callback appends each task's name and status to those lists
 * in parallel and fills row i from index i-1. It then installs click listeners. A click on an
 * unfinished task saves its name, id and type through mApp and opens MainActivity. A
 * session-expired status shows a dialog the user cannot cancel, and any other non-success status
 * shows its message as a toast.
 */
package com.pelvevex.coachh.tasks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevex.coachh.R;
import com.pelvevex.coachh.activitys.MainActivity;
import com.pelvevex.coachh.api.BaseApiService;
import com.pelvevex.coachh.api.ApiClient;
import com.pelvevex.coachh.utils.ApiConstants;
import com.pelvevex.coachh.utils.AppUtils;
import com.pelvevex.coachh.utils.Log;
import com.pelvevex.coachh.utils.mApp;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskListFragment extends Fragment{
    /**
     * Assigned only when the device is connected; loadTasks is its only user and is called only in
     * that case.
     */
    BaseApiService apiService;

    private View rootView;
    private AppUtils.SessionDialog sessionDialog;

    /**
     * Row n (1 to 6) pairs with list index n-1 and with the task id string "n" saved on click.
     */
    private LinearLayout taskLayout1,taskLayout2,taskLayout3,taskLayout4,taskLayout5,taskLayout6;
    private TextView statusText1,statusText2,statusText3,statusText4,statusText5,statusText6;
    private TextView challengeText1,challengeText2,challengeText3,challengeText4,challengeText5,challengeText6;

    @Override
    @SuppressLint("ResourceType")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        rootView = inflater.inflate(R.layout.fragment_task_list, container, false);

        // Offline, no request is made: the mApp lists keep their old contents, the rows keep their
        // layout text, and no click listeners are installed, because those are set only in the
        // response callback.
        if (AppUtils.isConnected(getActivity())) {
            apiService = ApiClient.getApiService();
            // Fresh lists are needed because the response loop appends to them; reusing the old
            // ones would shift the fixed indexes 0 to 5 onto stale entries.
            mApp.taskNames=new ArrayList<>();
            mApp.taskStatuses =new ArrayList<>();

            // The request is enqueued before the views below are looked up. Retrofit runs Android
            // callbacks later on the main thread, after this method has returned, so the fields
            // are assigned before the callback reads them.
            loadTasks();
        }

        statusText1=rootView.findViewById(R.id.taskstatus_task1);
        statusText2=rootView.findViewById(R.id.taskstatus_task2);
        statusText3=rootView.findViewById(R.id.taskstatus_task3);
        statusText4=rootView.findViewById(R.id.taskstatus_task4);
        statusText5=rootView.findViewById(R.id.taskstatus_task5);
        statusText6=rootView.findViewById(R.id.taskstatus_task6);

        taskLayout1=rootView.findViewById(R.id.ivTask1);
        taskLayout2=rootView.findViewById(R.id.ivTask2);
        taskLayout3=rootView.findViewById(R.id.ivTask3);
        taskLayout4=rootView.findViewById(R.id.ivTask4);
        taskLayout5=rootView.findViewById(R.id.ivTask5);
        taskLayout6=rootView.findViewById(R.id.ivTask6);

        challengeText1=rootView.findViewById(R.id.tcChallange1);
        challengeText2=rootView.findViewById(R.id.tcChallange2);
        challengeText3=rootView.findViewById(R.id.tcChallange3);
        challengeText4=rootView.findViewById(R.id.tcChallange4);
        challengeText5=rootView.findViewById(R.id.tcChallange5);
        challengeText6=rootView.findViewById(R.id.tcChallange6);

        return rootView;
    }
    @Override
    public void onStart()
    {
        super.onStart();
    }

    public void startMainActivity() {
        try {
            // The tab index is written to mApp before the activity is started.
            mApp.setCurrentTab(2);
            // CLEAR_TOP brings an existing MainActivity to the front and finishes the activities
            // above it, rather than stacking another copy.
            startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            // An exception from any step here, such as one raised when the fragment has no
            // activity, is printed and the launch is abandoned.
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("ResourceType")
    private void loadTasks() {
        // Authenticated with the token stored in mApp. Both callback methods run on the main
        // thread, so they can touch the views directly.
        apiService.getTaskData(mApp.getToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An answer that arrives after the fragment has left its activity has no context
                // for a dialog or toast, and is dropped.
                if (getActivity() == null) {
                    return;
                }
                // A non-2xx response is only logged; the rows keep whatever they showed before.
                if (response.isSuccessful()) {
                    try {
                        // Reads the whole body as a string. A read error (IOException) or
                        // malformed JSON or a missing key (JSONException) is caught at the bottom,
                        // with nothing shown to the user.
                        JSONObject jsonobject = new JSONObject(response.body().string());
                        if (jsonobject.getString("status").equals("success")) {
                            // Stored in the shared ApiConstants.ResponseData holder, where other
                            // code can read it.
                            ApiConstants.ResponseData.message = jsonobject.getString("message");
                            Log.d("msg","getMyFAQDetailsResp() - message :- "+ApiConstants.ResponseKeys.MESSAGE);

                            JSONArray jsonTasks = jsonobject.getJSONArray("content");
                            // A content array with fewer than six entries leaves the rows with
                            // their layout text. The listeners are still installed after this block.
                            if (jsonTasks.length() >= 6) {

                                // Every entry is appended, not just the first six, keeping names
                                // and statuses at matching indexes.
                                for (int i = 0; i < jsonTasks.length(); i++) {
                                    JSONObject objectTask = jsonTasks.getJSONObject(i);
                                    Log.d("msg","TaskList name :- "+objectTask.getString("name"));

                                    mApp.taskNames.add(objectTask.getString("name"));
                                    mApp.taskStatuses.add(objectTask.getString("isComplete"));
                                }
                                // Each row is read by a fixed index, which the check above keeps in
                                // range. Entries past the sixth are stored but not shown.
                                challengeText1.setText(mApp.taskNames.get(0));
                                challengeText2.setText(mApp.taskNames.get(1));
                                challengeText3.setText(mApp.taskNames.get(2));
                                challengeText4.setText(mApp.taskNames.get(3));
                                challengeText5.setText(mApp.taskNames.get(4));
                                challengeText6.setText(mApp.taskNames.get(5));

                                // Only the exact string "1" counts as complete and shows
                                // "Success". Anything else, such as "0", shows "Pending".
                                if (mApp.taskStatuses.get(0).equals("1")) {
                                    statusText1.setText("Success");
                                    statusText1.setTextColor(Color.parseColor("#27681e"));
                                }else{
                                    statusText1.setText("Pending");
                                    statusText1.setTextColor(Color.parseColor("#ffffff"));
                                }
                                if (mApp.taskStatuses.get(1).equals("1")) {
                                    statusText2.setText("Success");
                                    statusText2.setTextColor(Color.parseColor("#27681e"));
                                }else{
                                    statusText2.setText("Pending");
                                    statusText2.setTextColor(Color.parseColor("#ffffff"));
                                }
                                if (mApp.taskStatuses.get(2).equals("1")) {
                                    statusText3.setText("Success");
                                    statusText3.setTextColor(Color.parseColor("#27681e"));
                                }else{
                                    statusText3.setText("Pending");
                                    statusText3.setTextColor(Color.parseColor("#ffffff"));
                                }
                                if (mApp.taskStatuses.get(3).equals("1")) {
                                    statusText4.setText("Success");
                                    statusText4.setTextColor(Color.parseColor("#27681e"));
                                }else{
                                    statusText4.setText("Pending");
                                    statusText4.setTextColor(Color.parseColor("#ffffff"));
                                }
                                if (mApp.taskStatuses.get(4).equals("1")) {
                                    statusText5.setText("Success");
                                    statusText5.setTextColor(Color.parseColor("#27681e"));
                                }else{
                                    statusText5.setText("Pending");
                                    statusText5.setTextColor(Color.parseColor("#ffffff"));
                                }if (mApp.taskStatuses.get(5).equals("1")) {
                                    statusText6.setText("Success");
                                    statusText6.setTextColor(Color.parseColor("#27681e"));
                                }else{
                                    statusText6.setText("Pending");
                                    statusText6.setTextColor(Color.parseColor("#ffffff"));
                                }
                            }
                            // Only the installation of the listeners is wrapped in this try.
                            // Exceptions raised later, when a listener runs on click, are not
                            // caught here.
                            try {
                                taskLayout1.setOnClickListener(view -> {
                                    // A row whose status still reads "wait..." is treated as not
                                    // yet loaded, and the click only shows a toast.
                                    if (statusText1.getText().toString().equals("wait...")) {
                                        AppUtils.showToast(getActivity(), "Wait until load data...", 5000, 0);
                                    }else if (mApp.taskStatuses.get(0).equals("1")){
                                        AppUtils.showToast(getActivity(),  mApp.taskNames.get(0)+" has been complited!!! Try upto next day.", 5000, 0);
                                    } else {
                                        Log.d("msg", "TaskList name :- " + mApp.taskNames.get(0));
                                        // Name, id and type are all saved before MainActivity is
                                        // started. Odd rows are saved as type "install" and even
                                        // rows as "click".
                                        mApp.saveTaskName(mApp.taskNames.get(0));
                                        mApp.saveTaskId("1");
                                        mApp.saveTaskType("install");
                                        startMainActivity();
                                    } });
                                // Same three-way check as row 1, for index 1 and id "2".
                                taskLayout2.setOnClickListener(view -> {
                                    if (statusText2.getText().toString().equals("wait...")) {
                                        AppUtils.showToast(getActivity(), "Wait until load data...", 5000, 0);
                                    }else if (mApp.taskStatuses.get(1).equals("1")){
                                        AppUtils.showToast(getActivity(),  mApp.taskNames.get(1)+" has been complited!!! Try upto next day.", 5000, 0);
                                    } else {
                                        mApp.saveTaskName(mApp.taskNames.get(1));
                                        mApp.saveTaskId("2");
                                        mApp.saveTaskType("click");
                                        startMainActivity();
                                    } });
                                // Same three-way check as row 1, for index 2 and id "3".
                                taskLayout3.setOnClickListener(view -> {
                                    if (statusText3.getText().toString().equals("wait...")) {
                                        AppUtils.showToast(getActivity(), "Wait until load data...", 5000, 0);
                                    }else if (mApp.taskStatuses.get(2).equals("1")){
                                        AppUtils.showToast(getActivity(),  mApp.taskNames.get(2)+" has been complited!!! Try upto next day.", 5000, 0);
                                    } else {
                                        mApp.saveTaskName(mApp.taskNames.get(2));
                                        mApp.saveTaskId("3");
                                        mApp.saveTaskType("install");
                                        startMainActivity();
                                    } });
                                // Same three-way check as row 1, for index 3 and id "4".
                                taskLayout4.setOnClickListener(view -> {
                                    if (statusText4.getText().toString().equals("wait...")) {
                                        AppUtils.showToast(getActivity(), "Wait until load data...", 5000, 0);
                                    }else if (mApp.taskStatuses.get(3).equals("1")){
                                        AppUtils.showToast(getActivity(),  mApp.taskNames.get(3)+" has been complited!!! Try upto next day.", 5000, 0);
                                    } else {
                                        mApp.saveTaskName(mApp.taskNames.get(3));
                                        mApp.saveTaskId("4");
                                        mApp.saveTaskType("click");
                                        startMainActivity();
                                    } });
                                // Same three-way check as row 1, for index 4 and id "5".
                                taskLayout5.setOnClickListener(view -> {
                                    if (statusText5.getText().toString().equals("wait...")) {
                                        AppUtils.showToast(getActivity(), "Wait until load data...", 5000, 0);
                                    }else if (mApp.taskStatuses.get(4).equals("1")){
                                        AppUtils.showToast(getActivity(),  mApp.taskNames.get(4)+" has been complited!!! Try upto next day.", 5000, 0);
                                    } else {
                                        mApp.saveTaskName(mApp.taskNames.get(4));
                                        mApp.saveTaskId("5");
                                        mApp.saveTaskType("install");
                                        startMainActivity();
                                    } });
                                // Same three-way check as row 1, for index 5 and id "6".
                                taskLayout6.setOnClickListener(view -> {
                                    if (statusText6.getText().toString().equals("wait...")) {
                                        AppUtils.showToast(getActivity(), "Wait until load data...", 5000, 0);
                                    }else if (mApp.taskStatuses.get(5).equals("1")){
                                        AppUtils.showToast(getActivity(),  mApp.taskNames.get(5)+" has been complited!!! Try upto next day.", 5000, 0);
                                    } else {
                                        mApp.saveTaskName(mApp.taskNames.get(5));
                                        mApp.saveTaskId("6");
                                        mApp.saveTaskType("click");
                                        startMainActivity();
                                    } });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                        else if (jsonobject.getString("status").equals("session_expired")) {
                            // The dialog text comes from the server's message field.
                            String message = jsonobject.getString("message");
                            sessionDialog = new AppUtils.SessionDialog(getActivity(), message);
                            // Not cancelable, so the back key or a touch outside the dialog cannot
                            // dismiss it.
                            sessionDialog.setCancelable(false);
                            b.a.a_2.a(sessionDialog);
                            sessionDialog.show();
                        }
                        else {
                            // Any status other than success or session_expired shows the server's
                            // message as a toast, and installs no click listeners.
                            String message = jsonobject.getString("message");
                            AppUtils.showToast(getActivity(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("msg","getWalletinfoResp Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure is only logged. The rows keep their layout text
                // and get no click listeners.
                Log.e("msg","onFailure: ERROR > " + t.toString());
            } });
    }

}
