package com.example.makeupproject.fragment.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.makeupproject.R;

/**
 * 向导第二页
 */
public class WizardFragment2 extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard, container, false);
        TextView tv_wizard = view.findViewById(R.id.tv_wizard);
        tv_wizard.setText("今日上新 必买清单");
        tv_wizard.setBackgroundResource(R.color.orange);
        return view;
    }
}
