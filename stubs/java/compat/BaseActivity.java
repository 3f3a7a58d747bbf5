package compat;

/** Stand-in for the compat library's activity base; its work is in androidx.activity.r_2. */
public class BaseActivity extends androidx.activity.r_2 {
}
