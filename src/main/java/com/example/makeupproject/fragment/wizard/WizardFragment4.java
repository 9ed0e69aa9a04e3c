/*
 * Last wizard page: inflates its own layout with a start button. Clicking the button records in
 * preferences that the wizard has been seen, opens the main activity on its first tab and finishes
 * the activity hosting the wizard.
 */
package com.example.makeupproject.fragment.wizard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;

/**
 * 向导最后一页：记下已看过向导，进入主页
 */
public class WizardFragment4 extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard_last, container, false);
        TextView tv_wizard = view.findViewById(R.id.tv_wizard);
        tv_wizard.setText("凑数 开启购物之旅");
        tv_wizard.setBackgroundResource(R.color.grey);
        Button btn_start = view.findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the string "true" under "isNew" in the private "data" preferences;
                // apply() saves in the background, so the click is not blocked.
                getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("isNew", "true").apply();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // Passes 0 as the main activity's "tab" extra, which selects its first tab.
                intent.putExtra("tab", 0);
                startActivity(intent);
                // Finishing the host takes the wizard off the back stack, so pressing Back on the
                // main screen does not return here.
                getActivity().finish();
            }
        });
        return view;
    }
}
