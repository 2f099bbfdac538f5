/*
 * Supplies the router with, for each listed Activity class, the names of the interceptors to
 * attach when routing to it. The names must match the keys registered in AppInterceptorTable.
 * Activities given only "Login" need a logged-in user, and the rest also list "UserProfile".
 */
package com.chenenyu.router;

import com.chenenyu.router.template.TargetInterceptors;

import java.util.Map;

public class AppTargetInterceptors implements TargetInterceptors {
    @Override
    public void handle( Map<Class<?>, String[]> map) {
        // A later put for the same class would replace this entry, so each Activity class appears
        // exactly once.
        map.put(com.renrolix.ebeilun.integral.ScoreRecordActivity.class, new String[]{"Login","UserProfile"} );
        map.put(com.renrolix.ebeilun.learn.LearningContentActivity.class, new String[]{"Login","UserProfile"} );
        map.put(com.renrolix.ebeilun.learn.LearningContentViewActivity.class, new String[]{"Login","UserProfile"} );
        map.put(com.renrolix.ebeilun.integral.IntegralLearnIndexActivity.class, new String[]{"Login"} );
        map.put(com.renrolix.ebeilun.like.LikeActivity.class, new String[]{"Login"} );
        map.put(com.renrolix.ebeilun.message.MessageActivity.class, new String[]{"Login"} );
        map.put(com.renrolix.ebeilun.question.QuestionActivity.class, new String[]{"Login","UserProfile"} );
        map.put(com.renrolix.ebeilun.user.ProfileEditActivity.class, new String[]{"Login"} );
    }
}
