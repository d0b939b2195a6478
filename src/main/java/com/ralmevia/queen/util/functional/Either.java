/*
 * Either holds a value on exactly one side when built with a non-null argument: left(a) stores a
 * with right null, and right(b) stores b with left null. Instances are immutable. fold picks its
 * branch only by whether right is null. equals and hashCode compare both fields, so the side a
 * value sits on counts toward equality.
 */
package com.ralmevia.queen.util.functional;

import com.quavatro.ingkee.base.utils.ObjectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Action1;

public class Either<A, B> {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Built through left or right, at most one side is non-null, and both are null when the chosen
     * factory was given null.
     */
    private final A left;
    private final B right;

    private Either(A left, B right) {
        this.left = left;
        this.right = right;
    }

    public static <A, B> Either<A, B> left(A a) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{a}, null, changeQuickRedirect, true, 1629, new Class[]{Object.class}, Either.class);
        if (result.isSupported) {
            return (Either) result.result;
        }

        // left(null) builds the same value as right(null): both sides are null, and hasLeft and
        // hasRight both return false.
        return new Either(a, null);
    }

    public A getLeft() {
        return left;
    }

    public boolean hasLeft() {
        return left != null;
    }

    public boolean hasRight() {
        return right != null;
    }

    public B getRight() {
        return right;
    }

    public static <A, B> Either<A, B> right(B b) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{b}, null, changeQuickRedirect, true, 1630, new Class[]{Object.class}, Either.class);
        if (result.isSupported) {
            return (Either) result.result;
        }

        return new Either(null, b);
    }

    public void fold(Action1<A> aAction1, Action1<B> bAction1) {
        if (PatchProxy.proxy(new Object[]{aAction1, bAction1}, this, changeQuickRedirect, false, 1631, new Class[]{Action1.class, Action1.class}, Void.class).isSupported) {
            return;
        }
        // The branch depends only on right: for Either.left(7) aAction1 gets 7, for
        // Either.right("x") bAction1 gets "x", and when both sides are null aAction1 is called
        // with null.
        if (right == null) {
            aAction1.call(left);
        } else {
            bAction1.call(right);
        }
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1632, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Either.left(5) prints as Either{left=5, right=null}.
        return "Either{" +
                "left=" + left +
                ", right=" + right +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1633, new Class[]{Object.class}, Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        if (this == o) return true;
        // Requires exactly the same class, then compares both sides with ObjectUtils.equal, so
        // left(1) equals left(1) but not right(1).
        if (o == null || getClass() != o.getClass()) return false;

        Either<?, ?> either = (Either<?, ?>) o;
        return ObjectUtils.equal(left, either.left) &&
                ObjectUtils.equal(right, either.right);
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1634, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }

        return ObjectUtils.hash(left, right);
    }
}
