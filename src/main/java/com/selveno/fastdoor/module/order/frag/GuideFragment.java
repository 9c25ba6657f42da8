/*
 * Shows one of three guide pages, picked by the int under "data" in the fragment arguments, and
 * routes taps on its publish button. Page 1 opens ActPub1 and page 2 opens ActPub2 for a logged-in
 * user, while a guest is sent to ActLogin with a "publish" flag. Page 3 only shows a short toast.
 */
package com.selveno.fastdoor.module.order.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.actb.ActPub1;
import com.selveno.fastdoor.module.order.actb.ActPub2;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.core.log.Logger;
import com.core.utils.Tips;

public class GuideFragment extends Fragment implements View.OnClickListener {


    private TextView tv_pub;

    /**
     * Holds the page number (1, 2 or 3). onCreate overwrites it before any view exists, so the
     * default of 1 is never used for layout.
     */
    private int index = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getInt returns 0 when "data" is absent, and 0 matches no page below.
        index = getArguments().getInt("data");
        Logger.e("bgRes" + index);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = null;

        // An index outside 1 to 3 inflates nothing, so this method returns null and the fragment
        // has no view.
        switch (index) {
            case 1:
                contentView = inflater.inflate(R.layout.fragment_guide, container, false);
                break;

            case 2:
                contentView = inflater.inflate(R.layout.fragment_guide2, container, false);
                break;

            case 3:
                contentView = inflater.inflate(R.layout.fragment_guide3, container, false);
                break;
        }

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three layouts need a view with id tv_pub, because the listener is attached to it
        // without a null check.
        tv_pub = (TextView) view.findViewById(R.id.tv_pub);
        tv_pub.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_pub:

                switch (index) {
                    case 1:
                        // A stored user_id above 0 counts as logged in. A missing key reads as 0,
                        // so the user is treated as a guest.
                        if (App.pref.getInt(Confige.Key.user_id, 0) > 0) {
                            Intent i = new Intent(getActivity(), ActPub1.class);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(getActivity(), ActLogin.class);
                            // Tells ActLogin that the login started from a publish tap.
                            i.putExtra("flag", "publish");
                            getActivity().startActivity(i);
                        }

                        break;
                    case 2:
                        if (App.pref.getInt(Confige.Key.user_id, 0) > 0) {
                            Intent i = new Intent(getActivity(), ActPub2.class);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(getActivity(), ActLogin.class);
                            i.putExtra("flag", "publish");
                            getActivity().startActivity(i);
                        }

                        break;
                    case 3:
                        // Page 3 has no target screen. The tap only shows a toast.
                        Tips.tipShort(getActivity(), "暂未开通,请稍待");
                        break;
                }
                break;

        }
    }


}
