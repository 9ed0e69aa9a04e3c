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
 * 向导第一页
 */
public class WizardFragment1 extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard, container, false);
        TextView tv_wizard = view.findViewById(R.id.tv_wizard);
        tv_wizard.setText("好物凑单 一起更划算");
        tv_wizard.setBackgroundResource(R.color.mainColor);
        return view;
    }
}
