// Stand-in for the quick sign-in provider: the sign-in service is not rebuilt.
package com.askread.quicklogin;

public class QuickLoginProvider {
}
