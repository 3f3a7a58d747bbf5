package compat;

/** Stand-in for the compat library's activity base; its work is in androidx.activity.ComponentActivity. */
public class BaseActivity extends androidx.activity.ComponentActivity {
}
