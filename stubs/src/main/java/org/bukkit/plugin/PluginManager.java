/*
 * Stand-in for the Bukkit server API: keeps the listeners' event handlers and calls them.
 */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
    private record RegisteredHandler(Listener listener, Method method)
    {
    }
    
    private final List<RegisteredHandler> handlers = new ArrayList<>();
    
    /**
     * Keeps each method marked @EventHandler whose one parameter is an event type; any other is passed over.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin)
    {
        for(Method method : listener.getClass().getMethods())
        {
            if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) handlers.add(new RegisteredHandler(listener, method));
        }
    }
    
    public void callEvent(Event event)
    {
        for(RegisteredHandler handler : handlers)
        {
            if(handler.method().getParameterTypes()[0].isInstance(event))
            {
                try
                {
                    handler.method().invoke(handler.listener(), event);
                }
                catch(ReflectiveOperationException e)
                {
                    // Thrown here; Bukkit logs a failing handler and calls the rest.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.method(), e);
                }
            }
        }
    }
}
