package dordalix;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * Tells the running copies of the program apart: the first copy holds the lock file of instance 1,
 * the second that of instance 2 and so on, for as long as the process lives.
 */
public class AppInstanceLock
{
  private int instanceId = 0;
  private FileLock lock;

  public AppInstanceLock(String base_path)
  {
    for(int id = 1; instanceId == 0; id++)
    {
      try{
        FileChannel ch = new RandomAccessFile(base_path + "instance" + id + ".lock", "rw").getChannel();
        try{
          lock = ch.tryLock();
        }catch(OverlappingFileLockException e){
          // held by another copy in this same process
        }
        if(lock != null)
          instanceId = id;
        else
          ch.close();
      }catch(IOException e){
        e.printStackTrace();
        instanceId = id;
      }
    }
  }

  public int getInstanceId()
  {
    return instanceId;
  }
}
