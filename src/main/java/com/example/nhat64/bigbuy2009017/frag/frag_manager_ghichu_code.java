/*
 * Edits a twelve-slot note list that is stored as a single "|"-joined string in the configs row
 * keyed MenuItemExtra. ShowGhichu splits that string into tvA to tvL by position. The save button
 * joins the twelve fields back together, writes them with save_Ghichu and, if the write succeeds,
 * calls backPress to return to the setup layout. ShowGhichu is not called within this class and
 * needs onCreateView to have bound the text views first. All queries go through
 * frag_login_code.database, so the login fragment must already have opened it.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;

public class frag_manager_ghichu_code extends Fragment {
    /**
     * Positions 0 to 11 of the split string map in order onto tvA to tvL.
     */
    TextView tvA, tvB, tvC, tvD, tvE, tvF, tvG, tvH, tvI, tvJ, tvK, tvL;

    Button btn_save_ghichu;
    String[] oldGhichu;         // mang luu ghichu cu
    /**
     * Restores the setup title and layout and hides the notes layout. It is called here only after
     * a successful save.
     */
    public void backPress() {
        MainActivity.actionBar.setTitle("Cài đặt");
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_setup.setVisibility(View.VISIBLE);
        MainActivity.Layout_setup_ghichu.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view_ghichu_setup = inflater.inflate(R.layout.frag_setup_ghichu, container, false);

        tvA = (TextView) view_ghichu_setup.findViewById(R.id.tv_A);
        tvB = (TextView) view_ghichu_setup.findViewById(R.id.tv_B);
        tvC = (TextView) view_ghichu_setup.findViewById(R.id.tv_C);
        tvD = (TextView) view_ghichu_setup.findViewById(R.id.tv_D);
        tvE = (TextView) view_ghichu_setup.findViewById(R.id.tv_E);
        tvF = (TextView) view_ghichu_setup.findViewById(R.id.tv_F);
        tvG = (TextView) view_ghichu_setup.findViewById(R.id.tv_G);
        tvH = (TextView) view_ghichu_setup.findViewById(R.id.tv_H);
        tvI = (TextView) view_ghichu_setup.findViewById(R.id.tv_I);
        tvJ = (TextView) view_ghichu_setup.findViewById(R.id.tv_J);
        tvK = (TextView) view_ghichu_setup.findViewById(R.id.tv_K);
        tvL = (TextView) view_ghichu_setup.findViewById(R.id.tv_L);

        btn_save_ghichu = (Button) view_ghichu_setup.findViewById(R.id.btn_save_new_ghichu);

        btn_save_ghichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only slots A and H get this substitution, so those two are never saved as empty
                // segments.
                if( tvA.getText().toString().length() == 0) tvA.setText("Null");
                if( tvH.getText().toString().length() == 0) tvH.setText("Null");


                // For example, A="Tea" with the others empty and H turned into "Null" gives
                // "Tea|||||||Null||||": 12 fields and 11 separators. A "|" typed inside a field
                // would shift every later slot when the string is read back.
                Boolean da_luu = save_Ghichu(tvA.getText() + "|" +
                        tvB.getText() + "|" +
                        tvC.getText() + "|" +
                        tvD.getText() + "|" +
                        tvE.getText() + "|" +
                        tvF.getText() + "|" +
                        tvG.getText() + "|" +
                        tvH.getText() + "|" +
                        tvI.getText() + "|" +
                        tvJ.getText() + "|" +
                        tvK.getText() + "|" +
                        tvL.getText());

                // When the save fails, save_Ghichu has already shown a toast and the screen stays
                // open.
                if (da_luu == true) {
                    backPress();
                }

            }
        });


        return view_ghichu_setup;
    }

    //------------------------------------ end onCreateView
    String[] getGhichu() {
        String sqlSelect = "select string from configs where key='MenuItemExtra'";
        Cursor c = frag_login_code.database.rawQuery(sqlSelect, null);
        c.moveToPosition(0);

        String StrGhichu = c.getString(0);
        c.close();
        return StrGhichu.split("\\|");
    }

    public void ShowGhichu() {
        oldGhichu = getGhichu();
        // Loops only over the split length, so in the 8-item example tvI to tvL keep whatever text
        // they had. Items past index 11 are ignored.
        for (int i = 0; i < oldGhichu.length; i++) {
            if (i == 0) tvA.setText(oldGhichu[i]);
            if (i == 1) tvB.setText(oldGhichu[i]);
            if (i == 2) tvC.setText(oldGhichu[i]);
            if (i == 3) tvD.setText(oldGhichu[i]);
            if (i == 4) tvE.setText(oldGhichu[i]);
            if (i == 5) tvF.setText(oldGhichu[i]);
            if (i == 6) tvG.setText(oldGhichu[i]);
            if (i == 7) tvH.setText(oldGhichu[i]);
            if (i == 8) tvI.setText(oldGhichu[i]);
            if (i == 9) tvJ.setText(oldGhichu[i]);
            if (i == 10) tvK.setText(oldGhichu[i]);
            if (i == 11) tvL.setText(oldGhichu[i]);
        }

    }
    //--------------- SAVE GHICHU
    Boolean save_Ghichu(String newGC) {
        try {
            frag_login_code.database.execSQL("update configs set string=? where key" +
                    "='MenuItemExtra'", new Object[]{newGC});
            return true;
        } catch (Exception e) {
            Toast.makeText(getActivity(), "L\u00f4\u0303i c\u00e2\u0323p nh\u00e2\u0323t ghi chu\u0301", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

}
