package com.renvovan.rainbowchat.logic.more.avatar;

/**
 * Shows a user's avatar full size (only declared as a field type by the list screens).
 */
public class ShowUserAvatar
{
}
