/* Stand-in for the AwesomeDialog library, which no registry serves: a button's action. */
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {
    void exec();
}
