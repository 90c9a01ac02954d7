package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.galbevo.xflm.R;

import q.a.c;

public class DimmedPopup extends c implements View.OnClickListener {



    public DimmedPopup(Context context) {
        super(context);
        B0(Gravity.CENTER);
        // Black at alpha 0xA5, which is 165 of 255 (about 65 %) opacity.
        w0(Color.parseColor("#A5000000"));
        initViews();
    }

    public final void initViews() {
        // Only R.id.view is wired, and a tap on it calls K().
        O(R.id.view).setOnClickListener(this);
    }
    @Override
    public Animation h0() {
        return S(false);
    }
    @Override
    public Animation j0() {
        return S(true);
    }

    @Override
    public View h() {
        return J(R.layout.comm_dimmed_popup);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.view) {
            K();
        }

    }
}
