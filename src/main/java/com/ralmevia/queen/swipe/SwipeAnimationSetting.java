package com.ralmevia.queen.swipe;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * How {@link CardStackView#swipe()} moves the top card out: direction, duration and delay in ms,
 * the vertical offset in px the card ends at, and the interpolator.
 */
public class SwipeAnimationSetting {
    private final Direction direction;
    private final int duration;
    private final int delay;
    private final int top;
    private final Interpolator interpolator;

    private SwipeAnimationSetting(Builder builder) {
        direction = builder.direction;
        duration = builder.duration;
        delay = builder.delay;
        top = builder.top;
        interpolator = builder.interpolator;
    }

    Direction getDirection() {
        return direction;
    }

    int getDuration() {
        return duration;
    }

    int getDelay() {
        return delay;
    }

    int getTop() {
        return top;
    }

    Interpolator getInterpolator() {
        return interpolator;
    }

    public static class Builder {
        private Direction direction = Direction.Right;
        private int duration = 200;
        private int delay = 0;
        private int top = 0;
        private Interpolator interpolator = new AccelerateInterpolator();

        public Builder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder setTop(int top) {
            this.top = top;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public SwipeAnimationSetting build() {
            return new SwipeAnimationSetting(this);
        }
    }
}
