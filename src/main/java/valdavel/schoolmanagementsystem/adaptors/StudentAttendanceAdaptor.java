/*
 * Supplies the two tabs of an attendance view: a month-wise page and a day-wise page, each a new
 * fragment created when the pager asks for it. getItem and getPageTitle use the same position
 * numbering, so each title stays paired with its page.
 */
package valdavel.schoolmanagementsystem.adaptors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import valdavel.schoolmanagementsystem.fragments.ViewAtdDaywiseFrag;
import valdavel.schoolmanagementsystem.fragments.ViewAtdMonthwiseFrag;

public class StudentAttendanceAdaptor extends FragmentPagerAdapter {


    public StudentAttendanceAdaptor(@NonNull FragmentManager fm) {
        super(fm);

    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                ViewAtdMonthwiseFrag attd = new ViewAtdMonthwiseFrag();
                return attd;

            case 1:
                ViewAtdDaywiseFrag attdDay = new ViewAtdDaywiseFrag();
                return attdDay;
        }
        // getCount returns 2, so the pager only asks for positions 0 and 1 and does not reach this
        // null.
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Month Wise";

            case 1:
                return "Day Wise";

        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
